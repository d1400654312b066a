/*
 * Wraps the ad SDK behind one shared CsjCore instance. init configures and starts the SDK and
 * stores the debug flag in AppConfig. Each show method creates a new TTVfNative from the SDK
 * manager, fills a VfSlot with the code id and sizes, and starts a load whose results go only to
 * the caller's listener. Nothing is displayed here: the ad master classes get the loaded ad in
 * their callbacks and show it themselves. init has to run first, because every show method reaches
 * the SDK through TTVfSdk.getVfManager().
 */
package com.mm.csj

import android.content.Context
import android.text.TextUtils
import base.basic.app.util.ScreenUtils
import base.module.app.config.AppConfig
import com.bykv.vk.openvk.TTVfConfig
import com.bykv.vk.openvk.TTVfNative
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot

class CsjCore {

    fun init(
        context: Context,
        appName: String,
        appId: String,
        debug: Boolean,
    ) {
        val builder = TTVfConfig.Builder()
        builder.appId(appId)
        builder.useTextureView(true)
        builder.appName(appName)
        builder.allowShowNotify(true)
        builder.debug(debug)
        builder.directDownloadNetworkType(4)
        builder.supportMultiProcess(false)
        // Both init callbacks have empty bodies, so the success or failure of SDK start-up is not
        // passed on from here.
        TTVfSdk.init(context, builder.build(), object : TTVfSdk.InitCallback {
            override fun success() {}
            override fun fail(code: Int, msg: String?) {}
        })
        val channel = AppConfig.channel
        if (!TextUtils.isEmpty(channel)) {
            AppConfig.channel = channel
        }
        // The debug flag given to the SDK is also kept in AppConfig for the rest of the app.
        AppConfig.debug = debug
    }

    /**
     * 显示Banner广告
     * @param context Activity context
     * @param codeId ad id
     * @param expressViewWidth dp
     * @param expressViewHeight dp
     * @param listener ad listener
     */
    fun showBannerAd(
        context: Context,
        codeId: String,
        expressViewWidth: Float,
        expressViewHeight: Float,
        listener: TTVfNative.NtExpressVfListener
    ) {
        // A new native loader is made for each call from the given context. The request asks for
        // exactly one ad, sized by the caller's dp width and height. BannerAdMaster uses the first
        // element of the list it gets back.
        val ttvn: TTVfNative = TTVfSdk.getVfManager().createVfNative(context)
        val builder = VfSlot.Builder()
        builder.setCodeId(codeId)
        builder.setSupportDeepLink(true)
        builder.setAdCount(1)
        builder.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
        builder.setAdLoadType(com.bykv.vk.openvk.TTAdLoadType.LOAD)
        ttvn.loadBnExpressVb(builder.build(), listener)
    }

    /**
     * 显示全屏视频广告
     * @param context Activity context
     * @param codeId ad id
     * @param listener ad listener
     */
    fun showFullScreenAd(
        context: Context,
        codeId: String,
        listener: TTVfNative.FullScreenVideoAdListener
    ) {
        // Unlike the banner request, no ad count or express view size is set here. The loaded ad
        // arrives in FullScreenVideoAdListener.onFullVideoVsLoad.
        val ttvn: TTVfNative = TTVfSdk.getVfManager().createVfNative(context)
        val builder = VfSlot.Builder()
        builder.setCodeId(codeId)
        builder.setSupportDeepLink(true)
        builder.setAdLoadType(com.bykv.vk.openvk.TTAdLoadType.LOAD)
        ttvn.loadFullVideoVs(builder.build(), listener)
    }

    /**
     * 显示激励视频广告
     * @param context Activity context
     * @param codeId ad id
     * @param listener ad listener
     */
    fun showRewardVideo(
        context: Context,
        codeId: String,
        listener: TTVfNative.RdVideoVfListener
    ) {
        // This request sets only the code id and load type, without the deep-link flag that the
        // banner and full-screen requests set.
        val ttvn: TTVfNative = TTVfSdk.getVfManager().createVfNative(context)
        val builder = VfSlot.Builder()
        builder.setCodeId(codeId)
        builder.setAdLoadType(com.bykv.vk.openvk.TTAdLoadType.LOAD)
        ttvn.loadRdVideoVr(builder.build(), listener)
    }

    /**
     * 显示开屏广告--- 设置广告类型为一半大小或者全屏
     * @param context Activity context
     * @param codeId ad id
     * @param isHalfSize 为true时广告高度缩为全屏高度的4/5,否则为全屏
     * @param listener ad listener
     */
    fun showSplashAd(
        context: Context,
        codeId: String,
        isHalfSize: Boolean,
        listener: TTVfNative.CSJSplashAdListener,
    ) {
        val ttvn: TTVfNative = TTVfSdk.getVfManager().createVfNative(context)
        // The express view width is the screen width in dp from ScreenUtils, while imageWidth
        // below is the raw display width in pixels.
        val screenWidth: Float = ScreenUtils.screenWidthDp(context)
        val imageWidth =
            context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        val displayHeight =
            context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        // The status bar height is looked up as a platform dimen resource. If the id is not found
        // (0), statusBarHeightPx stays 0 and only the display height counts.
        val statusBarHeightId = context.getApplicationContext().getResources().getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        );
        var statusBarHeightPx = 0
        if (statusBarHeightId > 0) {
            statusBarHeightPx =
                context.getApplicationContext().getResources()
                    .getDimensionPixelSize(statusBarHeightId);
        }

        // The status bar is added to the display height, and the sum is converted to dp, rounding
        // to nearest by adding 0.5 before truncating; a density of 0 or less is treated as 1.
        // Example: 2340 px display plus 80 px status bar gives 2420 px, and 2420 / 3.0 + 0.5 =
        // 807.17, which becomes 807 dp.
        val totalHeight: Int = statusBarHeightPx + displayHeight
        val density: Float = context.getResources().getDisplayMetrics().density;
        val height: Int =
            ((totalHeight / (if (density > 0) (density) else (1f))) + 0.5f).toInt();

        val expressViewWidth = screenWidth
        var expressViewHeight = height.toFloat()
        var adSize = totalHeight

        // For half size, both the dp express height and the pixel image height are cut to four
        // fifths. In the example, 807 dp becomes 645.6 dp and 2420 px becomes 1936 px.
        if (isHalfSize) {
            expressViewHeight = (expressViewHeight * 4.0f) / 5f
            adSize = ((totalHeight * 4.0f) / 5f).toInt()
        }

        val builder = VfSlot.Builder()
        builder.setCodeId(codeId)
        // The image size takes the pixel values and the express size the dp values computed above,
        // so both describe the same area in different units.
        builder.setImageAcceptedSize(imageWidth, adSize)
        builder.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
        ttvn.loadSphVs(builder.build(), listener, 3000)
    }

    companion object {
        /**
         * Created lazily on first access without synchronization, then shared by all four ad
         * master classes.
         */
        val instance by lazy(LazyThreadSafetyMode.NONE) { CsjCore() }
    }
}
