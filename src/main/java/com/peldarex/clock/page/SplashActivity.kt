/*
 * Shows the splash ad only once the user has agreed to the app protocol. initData reads
 * MK_AGREE_PROTOCOL from MMKV. If the flag is false, it shows an AppProtocolDialog that cannot be
 * dismissed, with this activity as its callback, and the ad then starts from onDismiss; otherwise
 * the ad starts at once. When the ad reports onFinish, the activity opens MainActivity and closes
 * itself.
 */
package com.peldarex.clock.page

import android.content.Intent
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.peldarex.clock.R
import com.peldarex.clock.common.base.BaseAdActivity
import com.peldarex.clock.common.log.KLog
import com.peldarex.clock.config.CsjConfig
import com.peldarex.clock.dialog.AppProtocolDialog
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.interfaces.XPopupCallback
import com.mm.csj.ad.SplashAdMaster
import com.tencent.mmkv.MMKV

class SplashActivity : BaseAdActivity(), XPopupCallback, SplashAdMaster.OnSplashListener {


    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }


    override fun initData() {
        super.initData()
        // If defaultMMKV returns null, agree is null, which fails the false == agree check and
        // goes straight to the ad. Only a stored or default false shows the dialog.
        val agree = MMKV.defaultMMKV()?.getBoolean(
            "MK_AGREE_PROTOCOL",
            false
        )

        // The protocol dialog is shown until the user has agreed once
        if (false == agree) {
            val popupInfo = PopupInfo().apply {
                isDismissOnBackPressed = false
                isDismissOnTouchOutside = false
                xPopupCallback = this@SplashActivity
            }
            AppProtocolDialog(this).apply {
                this.popupInfo = popupInfo
            }.show()
        } else {
            showSplashAd()
        }
    }

    /**
     * Back presses and outside touches are blocked, so the dialog closes only through its own
     * actions, and the splash ad follows.
     */
    override fun onDismiss(popupView: BasePopupView?) {
        KLog.i("隐私政策已同意")
        showSplashAd()
    }


    private fun showSplashAd() {
        showSplashAd(CsjConfig.getAdCode("CODE_SPLASH_STARTUP"), findViewById<LinearLayout>(R.id.splash_cl_container), this)
    }

    override fun onFinish() {
        ActivityUtils.startActivity(Intent(this,MainActivity::class.java))
        finish()
        // Passing zero for both animations after finish removes the exit transition between the
        // splash and MainActivity.
        overridePendingTransition(0, 0)
    }

    override fun beforeShow(popupView: BasePopupView?) {

    }

    /**
     * Returning true consumes back presses while the protocol dialog is open.
     */
    override fun onBackPressed(popupView: BasePopupView?): Boolean = true

    override fun onCreated(popupView: BasePopupView?) {

    }

    override fun onShow(popupView: BasePopupView?) {

    }

    override fun onDrag(popupView: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean) {

    }

    override fun beforeDismiss(popupView: BasePopupView?) {

    }

    override fun onClickOutside(popupView: BasePopupView?) {

    }

    override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {

    }


}
