/*
 * Gives subclasses status bar styling, a shared loading popup, toasts and optional EventBus
 * registration. initView creates the loading popup, so the loading methods need initView to have
 * run first. When isRegisteredEventBus is true, initData registers the activity and onDestroy
 * unregisters it. Events then reach the onReceiveEvent and onReceiveStickyEvent hooks on the main
 * thread.
 */
package com.peldarex.clock.common.base

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.PopupInfo

import com.peldarex.clock.common.eventbus.EventBusUtils
import com.peldarex.clock.common.eventbus.EventMessage
import com.peldarex.clock.view.HpToast
import com.lxj.xpopup.impl.LoadingPopupView
import com.zackratos.ultimatebarx.ultimatebarx.statusBarOnly
import com.zhan.mvvm.mvvm.IMvmActivity

import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity(), IMvmActivity {

    private lateinit var mLoadingDialog: LoadingPopupView

    override fun initView() {
        statusBarOnly {
            fitWindow = true
            color = Color.TRANSPARENT
            light = true
            lvlColor = Color.BLACK
        }

        // setup follows each property change, just as the loading methods below call it before
        // show. popupInfo gives the popup a default PopupInfo before its first show.
        mLoadingDialog = LoadingPopupView(this, 0).apply {
            title = null
            setup()
            loadingStyle = LoadingPopupView.Style.Spinner
            setup()
            popupInfo = PopupInfo()
        }
    }

    /**
     * Subclasses turn registration on by overriding isRegisteredEventBus to true. onDestroy reads
     * it again, so it must return the same value both times.
     */
    override fun initData() {
        if (isRegisteredEventBus) {
            EventBusUtils.register(this)
        }
    }

    override fun showToast(msg: String) {
        HpToast.showShort(this, msg)
    }


    override fun showLoading() {
        // Clears any title left over from the titled overload before showing.
        mLoadingDialog.title = ""
        mLoadingDialog.setup()
        mLoadingDialog.show()
    }

    /**
     * 显示加载框，并配置标题内容
     * @param title String
     */
    fun showLoading(title: String) {
        mLoadingDialog.title = title
        mLoadingDialog.setup()
        mLoadingDialog.show()
    }

    override fun hideLoading() {
        val runnable = Runnable {
            mLoadingDialog.dismiss()
        }
        // 不在主线程时切换到主线程关闭
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            ThreadUtils.getMainHandler().post(runnable)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onReceiveEvent(event: EventMessage<*>) {

    }

    /**
     * On registration this sticky subscriber also receives the last sticky EventMessage posted
     * before it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    open fun onReceiveStickyEvent(event: EventMessage<*>) {
    }

    /**
     * 是否注册EventBus，默认为false
     *
     * @return true  注册
     */
    open val isRegisteredEventBus: Boolean
        get() = false

    override fun onDestroy() {
        super.onDestroy()
        if (isRegisteredEventBus) {
            EventBusUtils.unregister(this)
        }
    }

    /**
     * 跳转到系统浏览器
     *
     * @param url 链接
     */
    fun jumpSysWeb(url: String?) {
        val uri = Uri.parse(url)
        ActivityUtils.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * 用来替换fragment
     *
     * @param id       在布局中要被替换的view的id
     * @param fragment 指定的fragment
     */
    fun replaceFragment(@IdRes id: Int, fragment: Fragment?) {
        // A null fragment is ignored. commit schedules the replace rather than running it at once,
        // and it throws if the activity state has already been saved.
        if (fragment != null) {
            supportFragmentManager.beginTransaction().replace(id, fragment).commit()
        }
    }
}
