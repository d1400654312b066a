/*
 * Loads one banner through CsjCore, renders it, and puts the rendered view into the caller's
 * ViewGroup, replacing whatever the group held. The class is its own load, interaction and dislike
 * listener. showBannerAd must therefore store the activity and group before the request, because
 * the callbacks read them later. Picking a dislike reason clears the group, and destroy releases
 * the last loaded ad object.
 */
package com.mm.csj.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bykv.vk.openvk.TTNtExpressObject
import com.bykv.vk.openvk.TTVfDislike
import com.bykv.vk.openvk.TTVfNative
import com.mm.csj.CsjCore

class BannerAdMaster :
    TTVfNative.NtExpressVfListener, TTNtExpressObject.ExpressNtInteractionListener, TTVfDislike.DislikeInteractionCallback {

    /**
     * Holds the last loaded banner so destroy can release it; each new load overwrites it.
     */
    private var mTTBannerAd: TTNtExpressObject? = null
    private lateinit var mActivity:Activity
    private lateinit var mViewGroup:ViewGroup

    fun destroy() {
        mTTBannerAd?.destroy()
    }

    fun showBannerAd(
        activity: Activity,
        codeId: String,
        width: Float,
        height: Float,
        viewGroup: ViewGroup,
    ) {
        mActivity = activity
        mViewGroup = viewGroup
        CsjCore.instance.showBannerAd(activity, codeId, width, height, this)
    }

    override fun onNtExpressVnLoad(ads: List<TTNtExpressObject>?) {
        // Only the first ad in the list is used, which matches the single-ad request made in
        // CsjCore. The render result comes back through onRenderSuccess or onRenderFail.
        mTTBannerAd = ads?.get(0)
        mTTBannerAd?.setExpressInteractionListener(this)
        mTTBannerAd?.render()
        mTTBannerAd?.setDislikeCallback(mActivity, this)
    }

    override fun onError(code: Int, msg: String?) {}

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        // Clearing the group first keeps only one banner in it when a load is repeated with the
        // same group.
        mViewGroup.removeAllViews()
        mViewGroup.addView(view)
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
    }

    override fun onClicked(view: View?, type: Int) {
    }

    override fun onShow(view: View?, type: Int) {
    }

    override fun onCancel() {
    }

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        mViewGroup.removeAllViews()
    }

    override fun onShow() {
    }
}
