// Stand-in for the MVVM library's KtMvvm: drives every IMvmActivity from the activity lifecycle and keeps the Retrofit config.
package com.zhan.mvvm

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.annotation.FieldMarker
import com.zhan.mvvm.http.BaseRetrofitConfig
import com.zhan.mvvm.mvvm.IMvmActivity

object KtMvvm {
    lateinit var retrofitConfig: BaseRetrofitConfig

    fun init(app: Application, retrofitConfig: BaseRetrofitConfig) {
        this.retrofitConfig = retrofitConfig
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity !is IMvmActivity) return
                activity.setContentView(activity.getLayoutId())
                var cls: Class<*>? = activity.javaClass
                while (cls != null) {
                    for (field in cls.declaredFields) {
                        if (!field.isAnnotationPresent(FieldMarker::class.java)) continue
                        field.isAccessible = true
                        @Suppress("UNCHECKED_CAST")
                        field.set(activity, ViewModelProvider(activity as ViewModelStoreOwner)[field.type as Class<ViewModel>])
                    }
                    cls = cls.superclass
                }
                activity.initView()
                activity.initListener()
                activity.initData()
                activity.dataObserver()
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
