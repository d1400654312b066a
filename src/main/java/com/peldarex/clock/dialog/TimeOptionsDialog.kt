/*
 * Builds a bottom popup that collects options for a time popup. The user picks a mode tab
 * (realtime or timed), an end time for timed mode, an offset mode label that toggles between two
 * strings, and an offset from a SeekBar that the buttons keep within 0 to 1000. onCreate runs
 * initView, initData and initListener in that order, so the tab data is set before the listener is
 * attached. Tapping the float view packs the current state into a TimeOptionsBean, hands it to the
 * listener and dismisses the popup.
 */
package com.peldarex.clock.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.peldarex.clock.R
import com.peldarex.clock.bean.TimeOptionsBean
import com.peldarex.clock.config.AppConfig
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.lxj.xpopup.core.BottomPopupView

class TimeOptionsDialog(
    context: Context
) : BottomPopupView(context), OnTabSelectListener, View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {

    private var mCurTab = 0

    /**
     * This is null in realtime mode. In timed mode it holds the end time in epoch milliseconds,
     * which is passed unchanged into TimeOptionsBean.
     */
    private var mTargetTimeMillis: Long? = null

    /**
     * This stays null until setOnTimeModeListener is called; handleFloat then skips the callback
     * but still dismisses the popup.
     */
    private var mOnTimeOptionsListener: OnTimeOptionsListener? = null

    override fun getMaxHeight(): Int {
        // Caps the popup height at 900 px.
        return 900
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_time_options
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        val tabs = arrayOf(
            context.getString(R.string.time_mode_realtime),
            context.getString(R.string.time_mode_timed),
        )
        findViewById<SegmentTabLayout>(R.id.time_tb_mode).setTabData(tabs)
        // Shows the offset label for 0 before any SeekBar change; onProgressChanged rewrites it
        // afterwards.
        findViewById<TextView>(R.id.time_tv_offset_time).text = String.format(
            context.getString(R.string.str_common_ms),
            0.toString()
        )
    }

    private fun initData() {
        val timeSource = AppConfig.sSelectTimeSource
        // If no time source is selected, or its delay is null, the label shows 0.
        val delayTime = timeSource?.delay?.toString() ?: 0.toString()
        findViewById<TextView>(R.id.time_tv_network_delay).text = String.format(
            context.getString(R.string.str_network_delay),
            delayTime
        )
    }

    private fun initListener() {
        findViewById<SegmentTabLayout>(R.id.time_tb_mode).setOnTabSelectListener(this)
        findViewById<TextView>(R.id.time_tv_date).setOnClickListener(this)
        findViewById<TextView>(R.id.time_tv_offset_mode).setOnClickListener(this)
        findViewById<SeekBar>(R.id.time_sb_offset).setOnSeekBarChangeListener(this)
        findViewById<ImageView>(R.id.time_iv_reduce).setOnClickListener(this)
        findViewById<ImageView>(R.id.time_iv_add).setOnClickListener(this)
        findViewById<TextView>(R.id.time_tv_float).setOnClickListener(this)
    }

    override fun onTabSelect(position: Int) {
        mCurTab = position
        // Selecting the timed tab (index 1) shows the end row and resets the target to one minute
        // ahead. For example, a current time of 12:00:00 gives 12:01:00. Any earlier pick is
        // overwritten each time this tab is selected.
        if (position == 1) {
            findViewById<LinearLayout>(R.id.time_ll_end).visibility = View.VISIBLE
            mTargetTimeMillis = System.currentTimeMillis() + 60000
            findViewById<TextView>(R.id.time_tv_date).text =
                TimeUtils.millis2String(mTargetTimeMillis!!, "HH:mm:ss")
        } else {
            findViewById<LinearLayout>(R.id.time_ll_end).visibility = View.GONE
            mTargetTimeMillis = null
        }
    }


    override fun onTabReselect(position: Int) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.time_tv_date -> {
                // The picker opens at the current target. A confirmed pick replaces
                // mTargetTimeMillis, which handleFloat later sends, while the label shows only the
                // HH:mm:ss part.
                CardDatePickerDialog.builder(context)
                    .setTitle(context.getString(R.string.str_time_end))
                    .showBackNow(false)
                    .showFocusDateInfo(false)
                    .setDefaultTime(mTargetTimeMillis!!)
                    .setDisplayType(arrayListOf(3, 4, 5))
                    .setOnChoose {
                        mTargetTimeMillis = it
                        findViewById<TextView>(R.id.time_tv_date).text =
                            TimeUtils.millis2String(it, "HH:mm:ss")
                    }
                    .build()
                    .show()
            }
            R.id.time_tv_offset_mode -> {
                // The offset mode is kept only as the label text. Comparing the text to the adjust
                // string decides the toggle, and handleFloat reads the same text to build
                // isAdjust.
                val isAdjust = findViewById<TextView>(R.id.time_tv_offset_mode).text.toString() ==
                        context.getString(R.string.time_offset_mode_adjust)
                findViewById<TextView>(R.id.time_tv_offset_mode).text = if (isAdjust) {
                    context.getString(R.string.time_offset_mode_syn)
                } else {
                    context.getString(R.string.time_offset_mode_adjust)
                }
            }
            R.id.time_iv_reduce -> {
                // Steps down by 20 and clamps at 0, so 50 becomes 30 and 15 becomes 0. Setting
                // progress fires onProgressChanged, which refreshes the label.
                findViewById<SeekBar>(R.id.time_sb_offset).progress =
                    if (findViewById<SeekBar>(R.id.time_sb_offset).progress - 20 > 0) {
                        findViewById<SeekBar>(R.id.time_sb_offset).progress - 20
                    } else {
                        0
                    }
            }
            R.id.time_iv_add -> {
                // Steps up by 20 and clamps at 1000, so 990 becomes 1000. The SeekBar also clamps
                // the value to its own max.
                findViewById<SeekBar>(R.id.time_sb_offset).progress =
                    if (findViewById<SeekBar>(R.id.time_sb_offset).progress + 20 < 1000) {
                        findViewById<SeekBar>(R.id.time_sb_offset).progress + 20
                    } else {
                        1000
                    }
            }
            R.id.time_tv_float -> {
                handleFloat()
            }
        }
    }

    private fun handleFloat() {
        val isAdjust = findViewById<TextView>(R.id.time_tv_offset_mode).text ==
                context.getString(R.string.time_offset_mode_adjust)
        val offset = findViewById<SeekBar>(R.id.time_sb_offset).progress
        // The target is null whenever the realtime tab is active, so the bean carries no end time
        // in that mode.
        val optionsBean = TimeOptionsBean(isAdjust, offset, mTargetTimeMillis)
        mOnTimeOptionsListener?.onStartTimePopup(optionsBean)
        dismiss()
    }

    fun setOnTimeModeListener(onTimeOptionsListener: OnTimeOptionsListener) {
        mOnTimeOptionsListener = onTimeOptionsListener
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // fromUser is ignored, so the label follows both drags and button steps.
        findViewById<TextView>(R.id.time_tv_offset_time).text = String.format(
            context.getString(R.string.str_common_ms),
            progress.toString()
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Receives the bundled options once per tap on the float view, before the popup dismisses.
     */
    interface OnTimeOptionsListener {
        fun onStartTimePopup(timeOptionsBean: TimeOptionsBean)
    }
}
