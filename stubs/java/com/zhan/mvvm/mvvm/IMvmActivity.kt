// Stand-in for the MVVM library's IMvmActivity: the steps KtMvvm runs when the activity is created.
package com.zhan.mvvm.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zhan.mvvm.bean.KResponse

interface IMvmActivity {
    fun getLayoutId(): Int
    fun initView() {}
    fun initListener() {}
    fun initData() {}
    fun dataObserver() {}
    fun showToast(msg: String)
    fun showLoading()
    fun hideLoading()

    fun <T> quickObserveSuccess(liveData: LiveData<out KResponse<T>>, block: (T?) -> Unit) {
        liveData.observe(this as LifecycleOwner, Observer<KResponse<T>?> {
            if (it?.isSuccess() == true) block(it.getKData())
        })
    }
}
