/*
 * Robolectric tests of the ad wrappers built on CsjCore. The first test loads reward, splash,
 * banner and full-screen ads through a debug init and checks that the app carries on without an
 * ad. The other two call the masters' callbacks directly to check how reward decisions and banner
 * views behave.
 */
package com.peldarex.clock

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.mm.csj.CsjCore
import com.mm.csj.ad.BannerAdMaster
import com.mm.csj.ad.FullScreenAdMaster
import com.mm.csj.ad.RewardVideoAdMaster
import com.mm.csj.ad.SplashAdMaster
import com.peldarex.clock.config.CsjConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import base.module.app.config.AppConfig as AdConfig

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * A bare Activity, created and resumed by setup(), hosts every ad call.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Records each reward callback's name in call order, so one list assertion checks both which
     * outcomes fired and how many times.
     */
    private class Outcome : RewardVideoAdMaster.OnRewardListener {
        val calls = mutableListOf<String>()
        override fun rewardSuccess() { calls += "success" }
        override fun rewardFailed() { calls += "failed" }
        override fun rewardAdError() { calls += "error" }
    }

    @Test
    fun everyLoadAnswersNoAdLaterAndTheAppGoesOn() {
        // The last argument is true here, where App passes false. AdConfig is the alias for
        // base.module.app.config.AppConfig, not the app's own AppConfig.
        CsjCore.instance.init(activity, "校时钟", CsjConfig.APP_ID, true)
        assertTrue(AdConfig.debug)
        val outcome = Outcome()
        RewardVideoAdMaster().apply {
            showRewardAd(activity, CsjConfig.getAdCode("CODE_REWARD_VIDEO_MAIN"))
            // The listener is set after showRewardAd and still hears the outcome, because the load
            // only answers once idle() runs.
            setOnRewardListener(outcome)
        }
        var finished = false
        SplashAdMaster().apply {
            showSplashAd(activity, CsjConfig.getAdCode("CODE_SPLASH_STARTUP"), FrameLayout(activity))
            setOnSplashListener(object : SplashAdMaster.OnSplashListener {
                override fun onFinish() { finished = true }
            })
        }
        val banner = FrameLayout(activity)
        BannerAdMaster().showBannerAd(activity, CsjConfig.getAdCode("CODE_BANNER_MAIN"), 360f, 75f, banner)
        FullScreenAdMaster().showFullScreenAd(activity, CsjConfig.getAdCode("CODE_FULL_SCREEN_MAIN"))
        idle()
        // The failed reward load gives exactly one callback, error. The splash still reports
        // finish, and the banner container gets no child.
        assertEquals(listOf("error"), outcome.calls)
        assertTrue(finished)
        assertEquals(0, banner.childCount)
    }

    /**
     * Several arrivals before skip and close give one decision, taken from the last arrival: false
     * then true gives success, and skip plus close report it only once. A second show starts
     * afresh, so close without any arrival gives failed, and a video error then adds error.
     */
    @Test
    fun rewardIsDecidedOnceOnSkipOrCloseFromTheLastArrival() {
        val master = RewardVideoAdMaster()
        val outcome = Outcome()
        master.setOnRewardListener(outcome)
        master.showRewardAd(activity, "1")
        master.onRewardArrived(false, 0, null)
        master.onRewardArrived(true, 0, null)
        master.onSkippedVideo()
        master.onClose()
        master.showRewardAd(activity, "1")
        master.onClose()
        master.onVideoError()
        assertEquals(listOf("success", "failed", "error"), outcome.calls)
    }

    /**
     * Each successful render replaces the container's child instead of adding one, so two renders
     * leave one view. Picking a dislike option empties the container.
     */
    @Test
    fun bannerReplacesItsViewAndDislikeRemovesIt() {
        val master = BannerAdMaster()
        val box = FrameLayout(activity)
        master.showBannerAd(activity, "3", 360f, 75f, box)
        master.onRenderSuccess(View(activity), 360f, 75f)
        master.onRenderSuccess(View(activity), 360f, 75f)
        assertEquals(1, box.childCount)
        master.onSelected(0, "不感兴趣", false)
        assertEquals(0, box.childCount)
    }
}
