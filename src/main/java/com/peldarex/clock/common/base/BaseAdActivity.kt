/*
 * Shows banner, full screen, reward video and splash ads through one ad master object per ad type.
 * Each show method creates its master on the first call and reuses it after that, so repeated
 * calls share one master per type. onDestroy destroys the banner, reward and full screen masters
 * after the base cleanup.
 */
package com.peldarex.clock.common.base

import android.view.ViewGroup

import base.basic.app.util.ScreenUtils

import com.mm.csj.ad.BannerAdMaster
import com.mm.csj.ad.FullScreenAdMaster
import com.mm.csj.ad.RewardVideoAdMaster
import com.mm.csj.ad.SplashAdMaster

/**
 * UI：基类BaseAdActivity
 */
abstract class BaseAdActivity : BaseActivity() {
    private var mBannerAdMaster: BannerAdMaster? = null
    private var mRewardVideoAdMaster: RewardVideoAdMaster? = null
    private var mFullScreenAdMaster: FullScreenAdMaster? = null
    private var mSplashAdMaster: SplashAdMaster? = null

    override fun onDestroy() {
        super.onDestroy()
        //销毁广告
        mBannerAdMaster?.destroy()
        mRewardVideoAdMaster?.destroy()
        mFullScreenAdMaster?.destroy()
    }

    /**
     * banner 广告
     *
     * @param container 布局嵌套广告位置
     * @param type      banner 尺寸类型
     * @param code      广告id
     */
    fun showBannerAd(
        container: ViewGroup, type: String,
        code: String
    ) {
        if (mBannerAdMaster == null) {
            mBannerAdMaster = BannerAdMaster()
        }
        // The height in dp is half the second number in the type name, so TYPE_BANNER_600_90 gives
        // 45, and any other type leaves it at 0. The width is always the full screen width in dp,
        // so on a 360 dp wide screen that banner is 360 by 45 dp.
        var dpHeight: Float = 0f
        // banner尺寸，单位dp
        when (type) {
            "TYPE_BANNER_600_90" -> dpHeight = 45F
            "TYPE_BANNER_600_150" -> dpHeight = 75F
            "TYPE_BANNER_600_260" -> dpHeight = 130F
            "TYPE_BANNER_600_300" -> dpHeight = 150F
            "TYPE_BANNER_600_400" -> dpHeight = 200F
            "TYPE_BANNER_600_500" -> dpHeight = 250F
        }
        val screenWidthDp = ScreenUtils.screenWidthDp(this)
        mBannerAdMaster?.showBannerAd(
            this, code, screenWidthDp,
            dpHeight, container
        )
    }

    /**
     * 全屏广告
     *
     * @param code 广告id
     */
    fun showFullScreenAd(code: String) {
        if (mFullScreenAdMaster == null) {
            mFullScreenAdMaster = FullScreenAdMaster()
        }
        // 广告id
        mFullScreenAdMaster?.showFullScreenAd(
            this,
            code
        )
    }

    /**
     * 显示激励视频广告
     * @param code
     * @param onRewardListener
     */
    fun showRewardAd(
        code: String,
        onRewardListener: RewardVideoAdMaster.OnRewardListener
    ) {
        if (mRewardVideoAdMaster == null) {
            mRewardVideoAdMaster = RewardVideoAdMaster()
        }
        // 广告id
        mRewardVideoAdMaster?.apply {
            showRewardAd(this@BaseAdActivity, code)
            // The listener is set on every call, so a later call replaces the one given earlier.
            setOnRewardListener(onRewardListener)
        }
    }

    /**
     * 显示开屏广告
     *
     * @param code             广告id
     * @param container        根布局，直接跳转到父布局
     * @param onSplashListener 广告监听
     */
    fun showSplashAd(
        code: String,
        container: ViewGroup,
        onSplashListener: SplashAdMaster.OnSplashListener
    ) {
        if (mSplashAdMaster == null) {
            mSplashAdMaster = SplashAdMaster()
        }
        mSplashAdMaster?.apply {
            showSplashAd(this@BaseAdActivity, code, container)
            // As with reward ads, each call replaces the splash listener given before.
            setOnSplashListener(onSplashListener)
        }
    }
}
