/*
 * Loads a full-screen video ad through CsjCore and shows it on the activity passed to
 * showFullScreenAd as soon as it loads, without waiting for the cache callbacks. The class is both
 * load and interaction listener; errors and playback events are received but not passed on.
 * destroy only drops the reference to the ad.
 */
package com.mm.csj.ad

import android.app.Activity
import com.bykv.vk.openvk.TTFullVideoObject
import com.bykv.vk.openvk.TTVfNative
import com.mm.csj.CsjCore

class FullScreenAdMaster :
    TTVfNative.FullScreenVideoAdListener,
    TTFullVideoObject.FullVideoVsInteractionListener {

    private var mTTFullScreenAd: TTFullVideoObject? = null
    private lateinit var mActivity: Activity

    fun destroy() {
        mTTFullScreenAd = null
    }

    fun showFullScreenAd(
        activity: Activity,
        codeId: String,
    ) {
        mActivity = activity
        CsjCore.instance.showFullScreenAd(activity, codeId, this)
    }

    override fun onError(code: Int, msg: String?) {}

    override fun onFullVideoVsLoad(ad: TTFullVideoObject?) {
        mTTFullScreenAd = ad
        mTTFullScreenAd?.setFullScreenVideoAdInteractionListener(this)
        // Shown straight from the load callback, using the activity stored before the request was
        // made.
        mTTFullScreenAd?.showFullVideoVs(mActivity)
    }

    override fun onFullVideoCached(ad: TTFullVideoObject?) {}
    override fun onFullVideoCached() {}
    override fun onShow() {}
    override fun onVideoBarClick() {}
    override fun onClose() {}

    override fun onVideoComplete() {}

    override fun onSkippedVideo() {}
}
