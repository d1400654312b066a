// Stand-in for the CSJ (Pangle) ad SDK's ad objects and their listeners. The stand-in loader never delivers an ad, so nothing implements these.
package com.bykv.vk.openvk

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

interface TTNtExpressObject {
    fun setExpressInteractionListener(listener: ExpressNtInteractionListener)
    fun setDislikeCallback(activity: Activity, callback: TTVfDislike.DislikeInteractionCallback)
    fun render()
    fun destroy()

    interface ExpressNtInteractionListener {
        fun onClicked(view: View?, type: Int)
        fun onShow(view: View?, type: Int)
        fun onRenderSuccess(view: View?, width: Float, height: Float)
        fun onRenderFail(view: View?, msg: String?, code: Int)
    }
}

interface TTVfDislike {
    interface DislikeInteractionCallback {
        fun onShow()
        fun onSelected(position: Int, value: String?, enforce: Boolean)
        fun onCancel()
    }
}

interface TTFullVideoObject {
    fun setFullScreenVideoAdInteractionListener(listener: FullVideoVsInteractionListener)
    fun showFullVideoVs(activity: Activity)

    interface FullVideoVsInteractionListener {
        fun onShow()
        fun onVideoBarClick()
        fun onClose()
        fun onVideoComplete()
        fun onSkippedVideo()
    }
}

interface TTRdVideoObject {
    fun setRdVrInteractionListener(listener: RdVrInteractionListener)
    fun showRdVideoVr(activity: Activity)

    interface RdVrInteractionListener {
        fun onShow()
        fun onVideoBarClick()
        fun onClose()
        fun onVideoComplete()
        fun onVideoError()
        fun onSkippedVideo()
        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?)
        fun onRdVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, code: Int, msg: String?)
    }
}

interface CSJSplashAd {
    fun showSplashView(container: ViewGroup)
    fun setSplashAdListener(listener: SplashAdListener)

    interface SplashAdListener {
        fun onSplashAdShow(ad: CSJSplashAd?)
        fun onSplashAdClick(ad: CSJSplashAd?)
        fun onSplashAdClose(ad: CSJSplashAd?, type: Int)
    }
}
