/*
 * Runs the main screen: it sets the title, puts HomeFragment in the container, and links the
 * contact and profile icons to an outside web page and to MineActivity. initData shows a
 * full-screen ad and asks CommonViewModel to check for an update. dataObserver turns a successful
 * non-null result into a confirm dialog whose confirm button starts AppUpdater.
 */
package com.peldarex.clock.page

import android.content.Intent
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import app.annotation.FieldMarker
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.peldarex.clock.R
import com.peldarex.clock.common.base.BaseAdActivity
import com.peldarex.clock.config.CsjConfig
import com.peldarex.clock.http.bean.rsp.AppUpdateRsp
import com.peldarex.clock.page.mine.MineActivity
import com.peldarex.clock.util.JumpUtils
import com.peldarex.clock.vm.CommonViewModel
import com.king.app.updater.AppUpdater
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener

class MainActivity : BaseAdActivity() {


    /**
     * This is lateinit and no line here assigns it, so it must be set before initData or
     * dataObserver reads it, or Kotlin throws UninitializedPropertyAccessException.
     */
    @FieldMarker
    lateinit var mCommonViewModel: CommonViewModel

    /**
     * This holds the time in milliseconds of the last back press that showed the tip. Because it
     * starts at 0, the first press always shows the tip.
     */
    private var mExitTime: Long = 0


    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.main_tv_title).text = getString(R.string.app_name)
        replaceFragment(R.id.main_fl_container, HomeFragment())
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.main_iv_contact).setOnClickListener {
            JumpUtils.jumpSystemWeb(this, "https://www.company.example/contact.html")
        }
        findViewById<ImageView>(R.id.main_iv_mine).setOnClickListener {
            ActivityUtils.startActivity(Intent(this,MineActivity::class.java))
        }
    }

    override fun initData() {
        super.initData()
        showFullScreenAd(CsjConfig.getAdCode("CODE_FULL_SCREEN_MAIN"))
        mCommonViewModel.checkAppUpdate()
    }

    // A second back press within two seconds exits the app
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 shows the tip and stores 10000. A press at 11500 gives
            // 1500, so the app exits. A press at 12500 instead gives 2500, which shows the tip
            // again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                val tip = getString(R.string.str_common_exit_tip)
                showToast(tip)
                mExitTime = System.currentTimeMillis()
            } else {
                AppUtils.exitApp()
            }
            // The back key is always consumed here, so the default back handling never finishes
            // this activity.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun dataObserver() {
        super.dataObserver()
        mCommonViewModel.mAppUpdateResult.apply {
            // Only successful results reach here, and null payloads are skipped.
            quickObserveSuccess(this) {
                it?.let {
                    showUpdateDialog(it)
                }
            }
        }
    }

    private fun showUpdateDialog(bean: AppUpdateRsp) {
        val popupInfo = PopupInfo().apply {
            // With autoDismiss off, pressing confirm leaves the dialog on screen.
            autoDismiss = false
        }
        val tip = getString(R.string.common_updateTip)
        val desc = bean.versionDesc
        // Inside this lambda, this is the activity, which startAppUpdater uses as its context.
        val listener = OnConfirmListener { startAppUpdater(bean, this) }
        ConfirmPopupView(this, 0).apply {
            title = tip
            content = desc
            hint = null
            cancelText = null
            confirmText = null
            cancelListener = null
            confirmListener = listener
            isHideCancel = false
            this.popupInfo = popupInfo
        }.show()
    }

    companion object {

        /**
         * When fileUrl is null, confirm does nothing.
         */
        private fun startAppUpdater(bean: AppUpdateRsp, context: MainActivity) {
            bean.apply {
                if (null != fileUrl) {
                    AppUpdater(
                        context,
                        fileUrl,
                    ).start()
                }
            }
        }
    }


}
