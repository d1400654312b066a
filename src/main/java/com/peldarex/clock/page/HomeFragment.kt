/*
 * Runs the home screen: a clock refreshed every 10 ms, corrected by the selected time source's
 * offset and a manual offset, plus network, memory and device labels. Tapping the float button
 * opens an options dialog, which stores its options and then shows a reward ad. Either a reward or
 * an ad error leads to handleTimeMode, which opens a floating clock, or a floating countdown when
 * a target time is set. The clock runnable writes into the float only while mCountdownTimer is
 * null. The float's dismiss callback clears the float views and cancels the timer, so every
 * dismissal ends a countdown.
 */
package com.peldarex.clock.page

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import lib.app.common.permission.PermissionInterceptor
import com.lxj.xpopup.core.PopupInfo
import com.blankj.utilcode.util.NetworkUtils
import com.peldarex.clock.R
import com.peldarex.clock.bean.TimeOptionsBean
import com.peldarex.clock.bean.TimeSourceBean
import com.peldarex.clock.common.base.BaseFragment
import com.peldarex.clock.common.log.KLog
import com.peldarex.clock.config.AppConfig
import com.peldarex.clock.config.CsjConfig
import com.peldarex.clock.dialog.TimeOptionsDialog
import com.peldarex.clock.page.source.TimeSourceActivity
import com.peldarex.clock.util.JumpUtils
import com.peldarex.clock.util.MemoryUtils
import com.peldarex.clock.util.NetUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.mm.csj.ad.RewardVideoAdMaster

class HomeFragment : BaseFragment(), View.OnClickListener, NetworkUtils.OnNetworkStatusChangedListener {

    /**
     * Created without a Looper argument, so posted runnables run on the looper of the thread that
     * builds the fragment, where view updates are made.
     */
    private val mHomeTimeHandler = Handler()

    /**
     * The same tag is used for isShow and dismiss, so all callers act on one float window.
     */
    private val mFloatTAG = "FLOAT_CLOCK"

    // 主界面时间刷新
    private val mHomeTimeRunnable: Runnable = object : Runnable {
        override fun run() {
            // With no source selected the offset is 0. At device time 12:00:00.000 with offset
            // 200, the clock shows 12:00:00.500 when advancing by a manual offset of 300, and
            // 11:59:59.900 otherwise.
            val offset = mCurTimeSource?.offset ?: 0L
            val advanceTime = mTimeOptionsBean?.advanceTime
            val manualOffsetTime = mTimeOptionsBean?.manualOffsetTime ?: 0
            var curLongTime = System.currentTimeMillis() + offset
            if (advanceTime == true) {
                curLongTime += manualOffsetTime
            } else {
                curLongTime -= manualOffsetTime
            }
            val curTime = TimeUtils.millis2String(curLongTime, "HH:mm:ss.S")
            requireView().findViewById<TextView>(R.id.main_tv_time).text = curTime
            // 未在倒计时时悬浮窗显示当前时间
            if (mCountdownTimer == null) {
                mFloatTvTime?.text = curTime
            }
            // Reposts itself every 10 ms until onDestroy removes it.
            mHomeTimeHandler.postDelayed(this, 10)
        }
    }

    private val mMemoryHandler = Handler()
    /**
     * Applies to the repeats and to the first run scheduled by initData, which also fills the
     * label at once.
     */
    private var mMemoryRefreshDelay: Long = 10 * 1000

    // 内存数据刷新
    private val mUpdateMemeoryRunnable: Runnable = object : Runnable {
        override fun run() {
            requireView().findViewById<TextView>(R.id.home_tv_memory).text =
                MemoryUtils.displayMemoryInfo(requireActivity())
            mMemoryHandler.postDelayed(this, mMemoryRefreshDelay)
        }
    }

    // 倒计时的计时器
    var mCountdownTimer: CountDownTimer? = null

    // 悬浮窗控件
    var mFloatTvTime: TextView? = null
    var mFloatContainer: ConstraintLayout? = null

    /**
     * 时间戳转换
     */
    fun formatTime(milliseconds: Long): String {
        // For example, 3,723,456 ms gives tenths 4, seconds 3, minutes 62 % 60 = 2 and hours 1,
        // which formats as "01:02:03.4". Hours wrap at 24, so 25 hours left shows as 01.
        val hundredMilliseconds = milliseconds % 1000 / 100
        val seconds = milliseconds / 1000
        val remainingSeconds = seconds % 60
        val minutes = milliseconds / (1000 * 60) % 60
        val hours = milliseconds / (1000 * 60 * 60) % 24
        return String.format(
            "%02d:%02d:%02d.%01d",
            hours,
            minutes,
            remainingSeconds,
            hundredMilliseconds
        )
    }

    // 倒计时时间配置
    private var mTimeOptionsBean: TimeOptionsBean? = null

    // 当前选择的时间源
    private var mCurTimeSource: TimeSourceBean? = null

    /**
     * 处理倒计时业务
     */
    private fun handleCountDown() {
        // Without a target time nothing happens. handleTimeMode only calls this when a target
        // exists.
        val targetTime = mTimeOptionsBean?.targetTimeMillis
            ?: return
        // 校对后的时间
        val offset = mCurTimeSource?.offset ?: 0L
        // Remaining time is the target minus the corrected current time. With 60,000 ms left on
        // the device clock and offset 200, the result is 59,800. Advancing with a manual offset of
        // 300 makes it 59,500; otherwise 60,100.
        val countdownTime = targetTime - (System.currentTimeMillis() + offset)
        val advanceTime = mTimeOptionsBean?.advanceTime
        val manualOffsetTime = mTimeOptionsBean?.manualOffsetTime ?: 0
        val longCountdownTime: Long = if (advanceTime == true) {
            countdownTime - manualOffsetTime
        } else {
            countdownTime + manualOffsetTime
        }
        KLog.i("倒计时业务->" +
            " 倒计时: $longCountdownTime / 目标时间: $targetTime / 服务误差:$offset / 是否提前: $advanceTime / 手动延迟: $manualOffsetTime")
        // Zero or less means the target has already passed, so no float or timer is started.
        if (longCountdownTime <= 0) {
            showToast(getString(R.string.str_time_end_errror))
            return
        }
        // The float is shown before the timer starts. Ticks reach the float only through
        // mFloatTvTime, which may still be null.
        showFloatWindow()
        startCountdown(longCountdownTime)
    }


    /**
     * 处理时间业务
     */
    private fun handleTimeMode() {
        // Without a target, the float shows the running clock instead of a countdown.
        val targetTime = mTimeOptionsBean?.targetTimeMillis
        if (targetTime == null) {
            showFloatWindow()
            return
        }
        handleCountDown()
    }

    /**
     * The cast throws if the hosting activity is not MainActivity. If the reward fails, nothing
     * starts, and the stored options remain for the next attempt.
     */
    private fun showAd() = (requireActivity() as MainActivity).showRewardAd(
        CsjConfig.getAdCode("CODE_REWARD_VIDEO_MAIN"),
        object : RewardVideoAdMaster.OnRewardListener {

            override fun rewardSuccess() {
                // 广告展示后才真正启动倒计时业务
                handleTimeMode()
            }

            override fun rewardAdError() {
                // 广告展示异常允许直接开始倒计时业务
                handleTimeMode()
            }

            override fun rewardFailed() {
            }
        }
    )

    /**
     * 显示悬浮窗
     */
    private fun showFloatWindow() {
        // The label is switched on before the float is shown. The off label is set only by the
        // click handlers that dismiss the float.
        requireView().findViewById<TextView>(R.id.home_tv_float).text =
            getString(R.string.app_float_on)

        EasyFloat.with(requireContext())
            .setLayout(R.layout.float_clock_layout) {
                it.findViewById<TextView>(R.id.float_tv_date).text =
                    TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM/dd")
                mFloatTvTime = it.findViewById(R.id.float_tv_time)
                mFloatContainer = it.findViewById(R.id.float_cl_container)
                // 点击悬浮窗不做处理
                mFloatContainer?.setOnClickListener { }
            }
            .setShowPattern(ShowPattern.ALL_TIME)
            .setTag(mFloatTAG)
            .setDragEnable(true)
            .hasEditText(false)
            .setMatchParent(widthMatch = true, heightMatch = false)
            .setAnimator(DefaultAnimator())
            .registerCallback {
                show {
                    KLog.i("=> 浮动时间弹框展示")
                }
                // Every EasyFloat.dismiss with this tag, whether from onFinish, the button, the
                // source list or onDestroy, ends here and stops any countdown.
                dismiss {
                    KLog.i("=> 浮动时间弹框消失")
                    mFloatTvTime = null
                    mFloatContainer = null
                    mCountdownTimer?.cancel()
                    mCountdownTimer = null
                }
            }
            .show()
    }

    /**
     * 显示倒计时的时间模式对话框
     */
    private fun showTimeModeDialog() {
        TimeOptionsDialog(requireContext()).also {
            it.setOnTimeModeListener(object : TimeOptionsDialog.OnTimeOptionsListener {
                /**
                 * 启动实时弹框
                 */
                override fun onStartTimePopup(timeOptionsBean: TimeOptionsBean) {
                    KLog.i(">> 启动弹框配置: $timeOptionsBean")
                    // Stored before the ad so that handleTimeMode can read them when the reward
                    // callback fires.
                    mTimeOptionsBean = timeOptionsBean
                    showAd()
                }
            })
            it.popupInfo = PopupInfo()
        }.show()
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown(millis: Long) {
        // The 100 ms tick matches the single tenths digit that formatTime prints.
        mCountdownTimer = object : CountDownTimer(millis, 100) {
            override fun onFinish() {
                // Cleared before dismissing so that the running-countdown check reads false again.
                mCountdownTimer = null
                showToast(getString(R.string.str_time_countdown_finish))
                // 倒计时结束关闭悬浮窗
                EasyFloat.dismiss(mFloatTAG)
            }

            override fun onTick(millisUntilFinished: Long) {
                mFloatTvTime?.text = formatTime(millisUntilFinished)
            }
        }.start()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        // Paired with the unregister in onDestroy. onConnected and onDisconnected refresh the
        // network label.
        NetworkUtils.registerNetworkStatusChangedListener(this)
        requireView().findViewById<TextView>(R.id.home_tv_date).text =
            TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM/dd")

        // 刷新时间
        mHomeTimeHandler.postDelayed(mHomeTimeRunnable, 10)

        // 刷新内存
        mMemoryHandler.postDelayed(mUpdateMemeoryRunnable, mMemoryRefreshDelay)

        // 网络
        requireView().findViewById<TextView>(R.id.home_tv_network).text =
            NetUtils.getNetworkInfo(requireActivity())

        // 内存
        requireView().findViewById<TextView>(R.id.home_tv_memory).text =
            MemoryUtils.displayMemoryInfo(requireActivity())

        // 设备名称
        requireView().findViewById<TextView>(R.id.home_tv_device).text =
            "${Build.MANUFACTURER} ${Build.MODEL?.trim()?.replace("\\s*".toRegex(), "") ?: ""}"

        // 广告
        (requireActivity() as MainActivity).showBannerAd(
            requireView().findViewById<LinearLayout>(R.id.main_cl_banner),
            "TYPE_BANNER_600_150",
            CsjConfig.getAdCode("CODE_BANNER_MAIN")
        )
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<LinearLayout>(R.id.home_ll_guide).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.home_ll_source).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.home_tv_network).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.home_tv_float).setOnClickListener(this)
    }

    override fun getLayoutId() = R.layout.fragment_home

    override fun onClick(v: View?) {
        // A null view matches no branch and is ignored.
        when (v?.id) {
            R.id.home_ll_guide -> {
                // 功能说明
                JumpUtils.jumpInnerWeb(requireContext(), "https://docs.example/guide.html")
            }
            R.id.home_ll_source -> {
                // 时间源页面列表
                if (EasyFloat.isShow(mFloatTAG)) {
                    EasyFloat.dismiss(mFloatTAG)
                    requireView().findViewById<TextView>(R.id.home_tv_float).text = getString(R.string.app_float_off)
                }
                ActivityUtils.startActivity(Intent(requireContext(), TimeSourceActivity::class.java))
            }
            R.id.home_tv_network -> {
                // 网络信息
                if (!XXPermissions.isGranted(
                        requireContext(),
                        "android.permission.ACCESS_FINE_LOCATION"
                    )
                ) {
                    XXPermissions.with(requireContext())
                        .permission("android.permission.ACCESS_FINE_LOCATION")
                        .interceptor(PermissionInterceptor())
                        .request(OnPermissionCallback { _, allGranted ->
                            if (allGranted) {
                                requireView().findViewById<TextView>(R.id.home_tv_network).text =
                                    NetUtils.getNetworkInfo(requireActivity())
                            }
                        })
                }
            }
            R.id.home_tv_float -> {
                // 悬浮时间按钮
                if (!EasyFloat.isShow(mFloatTAG)) {
                    // 弹框显示
                    showTimeModeDialog()
                } else {
                    // 弹框关闭
                    EasyFloat.dismiss(mFloatTAG)
                    requireView().findViewById<TextView>(R.id.home_tv_float).text = getString(R.string.app_float_off)

                }
            }
        }
    }

    /**
     * Connecting and disconnecting both redraw the label from NetUtils rather than from the given
     * network type.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        requireView().findViewById<TextView>(R.id.home_tv_network).text =
            NetUtils.getNetworkInfo(requireActivity())
    }

    override fun onDisconnected() {
        requireView().findViewById<TextView>(R.id.home_tv_network).text =
            NetUtils.getNetworkInfo(requireActivity())
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // When no source is selected, mCurTimeSource keeps its previous value. It starts as null,
        // which gives an offset of 0.
        AppConfig.sSelectTimeSource?.also {
            mCurTimeSource = it
            requireView().findViewById<TextView>(R.id.home_tv_source).text = it.title
            requireView().findViewById<TextView>(R.id.home_tv_delay).text = "${it.delay}ms"
            KLog.i("更新主时钟的时间配置: $it")
        }
    }

    /**
     * Stops both repeating runnables and the network listener, and dismisses the float. Its
     * dismiss callback also clears the float view references.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        mHomeTimeHandler.removeCallbacks(mHomeTimeRunnable)
        mMemoryHandler.removeCallbacks(mUpdateMemeoryRunnable)
        mCountdownTimer?.cancel()
        mCountdownTimer = null
        EasyFloat.dismiss(mFloatTAG)
    }
}
