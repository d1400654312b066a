// Stand-in for the CSJ (Pangle) ad SDK's loader: the ad slot and the load calls, each answering "no ad" on the main thread.
package com.bykv.vk.openvk

import android.os.Handler
import android.os.Looper

enum class TTAdLoadType { LOAD }

class CSJAdError(val code: Int, val msg: String?)

class VfSlot(
    val codeId: String?,
    val supportDeepLink: Boolean,
    val adCount: Int,
    val expressViewWidth: Float,
    val expressViewHeight: Float,
    val imageWidth: Int,
    val imageHeight: Int,
    val adLoadType: TTAdLoadType?,
) {
    class Builder {
        private var codeId: String? = null
        private var supportDeepLink = false
        private var adCount = 1
        private var expressViewWidth = 0f
        private var expressViewHeight = 0f
        private var imageWidth = 0
        private var imageHeight = 0
        private var adLoadType: TTAdLoadType? = null

        fun setCodeId(value: String) = apply { codeId = value }
        fun setSupportDeepLink(value: Boolean) = apply { supportDeepLink = value }
        fun setAdCount(value: Int) = apply { adCount = value }
        fun setExpressViewAcceptedSize(width: Float, height: Float) = apply {
            expressViewWidth = width
            expressViewHeight = height
        }
        fun setImageAcceptedSize(width: Int, height: Int) = apply {
            imageWidth = width
            imageHeight = height
        }
        fun setAdLoadType(value: TTAdLoadType) = apply { adLoadType = value }

        fun build() = VfSlot(
            codeId, supportDeepLink, adCount, expressViewWidth, expressViewHeight, imageWidth, imageHeight, adLoadType
        )
    }
}

class TTVfNative {

    fun loadBnExpressVb(slot: VfSlot, listener: NtExpressVfListener) = noAd { listener.onError(it, NO_AD_MSG) }

    fun loadFullVideoVs(slot: VfSlot, listener: FullScreenVideoAdListener) = noAd { listener.onError(it, NO_AD_MSG) }

    fun loadRdVideoVr(slot: VfSlot, listener: RdVideoVfListener) = noAd { listener.onError(it, NO_AD_MSG) }

    /**
     * Here the slot and timeout are ignored and the failure is posted without waiting. The real
     * SDK loads from its ad service and gives up only after the timeout.
     */
    fun loadSphVs(slot: VfSlot, listener: CSJSplashAdListener, timeout: Int) =
        noAd { listener.onSplashLoadFail(CSJAdError(it, NO_AD_MSG)) }

    // There is no ad service here: every load answers "no ad", always later on the main thread.
    private fun noAd(answer: (Int) -> Unit) {
        Handler(Looper.getMainLooper()).post { answer(NO_AD_CODE) }
    }

    interface NtExpressVfListener {
        fun onError(code: Int, msg: String?)
        fun onNtExpressVnLoad(ads: List<TTNtExpressObject>?)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, msg: String?)
        fun onFullVideoVsLoad(ad: TTFullVideoObject?)
        fun onFullVideoCached()
        fun onFullVideoCached(ad: TTFullVideoObject?)
    }

    interface RdVideoVfListener {
        fun onError(code: Int, msg: String?)
        fun onRdVideoVrLoad(ad: TTRdVideoObject?)
        fun onRdVideoCached()
        fun onRdVideoCached(ad: TTRdVideoObject?)
    }

    interface CSJSplashAdListener {
        fun onSplashLoadSuccess()
        fun onSplashLoadFail(error: CSJAdError?)
        fun onSplashRenderSuccess(ad: CSJSplashAd?)
        fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?)
    }

    private companion object {
        const val NO_AD_CODE = 20001
        const val NO_AD_MSG = "no ad"
    }
}
