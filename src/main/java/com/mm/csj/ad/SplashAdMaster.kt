/*
 * Loads a full-screen splash ad through CsjCore, with isHalfSize always false here, and shows it
 * inside the given ViewGroup once it renders. OnSplashListener.onFinish is called on load failure,
 * render failure or close. The listener starts as null, so setOnSplashListener must be called for
 * that signal to arrive.
 */
package com.mm.csj.ad

import android.content.Context
import android.view.ViewGroup
import com.bykv.vk.openvk.CSJAdError
import com.bykv.vk.openvk.CSJSplashAd
import com.bykv.vk.openvk.TTVfNative
import com.mm.csj.CsjCore

class SplashAdMaster : TTVfNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener {

    private lateinit var mViewGroup:ViewGroup
    private var mOnSplashListener: OnSplashListener? = null

    fun showSplashAd(context: Context, codeId: String, viewGroup: ViewGroup) {
        mViewGroup = viewGroup
        CsjCore.instance.showSplashAd(context, codeId, false, this)
    }

    override fun onSplashLoadSuccess() {
    }

    override fun onSplashLoadFail(error: CSJAdError?) {
        mOnSplashListener?.onFinish()
    }

    /**
     * The ad is shown only after render success; onSplashLoadSuccess does nothing.
     */
    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        //如果开屏广告设置在自定义控件中，请在拿到广告后判空。
        ad?.showSplashView(mViewGroup)
        //设置开屏的监听
        ad?.setSplashAdListener(this)
    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
        mOnSplashListener?.onFinish()
    }

    override fun onSplashAdClick(ad: CSJSplashAd?) {
    }

    override fun onSplashAdShow(ad: CSJSplashAd?) {
    }

    /**
     * Every close type ends the splash the same way, because type is not checked.
     */
    override fun onSplashAdClose(ad: CSJSplashAd?, type: Int) {
        mOnSplashListener?.onFinish()
    }

    interface OnSplashListener {
        fun onFinish()
    }

    fun setOnSplashListener(onSplashListener: OnSplashListener) {
        mOnSplashListener = onSplashListener
    }
}
