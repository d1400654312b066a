/*
 * Loads a rewarded video through CsjCore, shows it on load, and reports the result to an
 * OnRewardListener. showRewardAd resets both reward flags, so each new request can report once
 * again. Load errors and playback errors go to rewardAdError instead. That path does not check or
 * set mRewardReported, so it can fire alongside a success or failure report.
 */
package com.mm.csj.ad

import android.app.Activity
import android.os.Bundle
import com.bykv.vk.openvk.TTRdVideoObject
import com.bykv.vk.openvk.TTVfNative
import com.mm.csj.CsjCore

/**
 * The reward outcome is decided on close or skip, whichever comes first, using the last value
 * given by onRewardArrived.
 */
class RewardVideoAdMaster : TTVfNative.RdVideoVfListener, TTRdVideoObject.RdVrInteractionListener {

    private lateinit var mActivity: Activity
    private var mTTRewardAd: TTRdVideoObject? = null
    /**
     * Set only by onRewardArrived. It stays false if that callback never comes before close or
     * skip, and then rewardFailed is reported.
     */
    private var mRewardVideoValid = false
    /**
     * Guards checkRewardVideoValid, so each request gives at most one success or failure report.
     */
    private var mRewardReported = false
    private var mOnRewardListener: OnRewardListener? = null

    /**
     * 检查激励广告是否有效
     */
    private fun checkRewardVideoValid() {
        // onSkippedVideo and onClose both fire for a skipped ad; only the first reports.
        if (mRewardReported) return
        mRewardReported = true
        if (mRewardVideoValid) {
            mOnRewardListener?.rewardSuccess()
        } else {
            mOnRewardListener?.rewardFailed()
        }
    }

    fun destroy() {
        mTTRewardAd = null
    }

    fun showRewardAd(
        activity: Activity,
        codeId: String,
    ) {
        // Both flags are reset before the request. Without this, a second ad would inherit the
        // earlier reward state and report nothing.
        mRewardVideoValid = false
        mRewardReported = false
        mActivity = activity
        CsjCore.instance.showRewardVideo(activity, codeId, this)
    }

    /**
     * 设置激励广告回调
     */
    fun setOnRewardListener(onRewardListener: OnRewardListener) {
        mOnRewardListener = onRewardListener
    }

    override fun onError(code: Int, msg: String?) {
        mOnRewardListener?.rewardAdError()
    }

    override fun onRdVideoVrLoad(ad: TTRdVideoObject?) {
        mTTRewardAd = ad
        mTTRewardAd?.setRdVrInteractionListener(this)
        // The ad is shown at once, on the activity stored before the request.
        mTTRewardAd?.showRdVideoVr(mActivity)
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        mRewardVideoValid = isRewardValid
    }

    override fun onVideoComplete() {
    }

    override fun onVideoError() {
        mOnRewardListener?.rewardAdError()
    }

    override fun onClose() {
        checkRewardVideoValid()
    }

    override fun onShow() {
    }

    override fun onSkippedVideo() {
        checkRewardVideoValid()
    }

    override fun onVideoBarClick() {
    }

    interface OnRewardListener {
        fun rewardSuccess()
        fun rewardFailed()
        fun rewardAdError()
    }

    override fun onRdVideoCached() {
    }

    override fun onRdVideoCached(ad: TTRdVideoObject?) {
    }

    override fun onRdVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        code: Int,
        msg: String?
    ) {
    }
}
