/*
 * Robolectric tests of single rules behind the home page: the toast frame, clock formatting,
 * memory units, the network line's branches, and the time options dialog. Each test runs against a
 * bare resumed Activity or calls the code directly, so it checks one rule without starting
 * MainActivity.
 */
package com.peldarex.clock

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.NinePatchDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.SeekBar
import com.lxj.xpopup.core.PopupInfo
import com.peldarex.clock.bean.TimeOptionsBean
import com.peldarex.clock.bean.TimeSourceBean
import com.peldarex.clock.config.AppConfig
import com.peldarex.clock.dialog.TimeOptionsDialog
import com.peldarex.clock.page.HomeFragment
import com.peldarex.clock.util.MemoryUtils
import com.peldarex.clock.util.NetUtils
import com.peldarex.clock.view.HpToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun toastShowsTheMessageInItsFrame() {
        HpToast.showShort(activity, "已复制")
        val view = ShadowToast.getLatestToast().view!!
        assertEquals("已复制", toastText())
        // HpToast puts its message on a nine-patch background.
        assertTrue(view.background is NinePatchDrawable)
    }

    @Test
    fun formatTimeShowsTenthsAndWrapsAtADay() {
        // 3 723 456 ms is 1 h, 2 min, 3 s and 456 ms. Tenths are cut off, not rounded, so 456 ms
        // shows as .4.
        assertEquals("01:02:03.4", HomeFragment().formatTime(3_723_456))
        // 86 400 000 ms is exactly one day, which wraps to midnight.
        assertEquals("00:00:00.0", HomeFragment().formatTime(86_400_000))
    }

    @Test
    fun memoryTakesTheLargestUnitItExceeds() {
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // availMem 1024 B does not exceed 1 KB, so it stays as 1024B; totalMem 3 shl 19 = 1 572
        // 864 B is 1.50MB.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 1024; totalMem = 3L shl 19 })
        assertEquals("1024B / 1.50MB", MemoryUtils.displayMemoryInfo(activity))
    }

    @Test
    fun networkLineBranches() {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        fun active(type: Int) = shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(null, type, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED)
        )
        shadowOf(cm).setActiveNetworkInfo(null)
        // With no active network the line shows the error text.
        assertEquals(activity.getString(R.string.str_network_error), NetUtils.getNetworkInfo(activity))
        active(ConnectivityManager.TYPE_MOBILE)
        val phone = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(phone).setNetworkOperatorName("中国移动")
        // Mobile data shows the operator name and the generation, with LTE mapped to 4G.
        assertEquals("中国移动 4G", NetUtils.getNetworkInfo(activity))
        active(ConnectivityManager.TYPE_WIFI)
        // Wi-Fi without location permission shows the permission tip.
        assertEquals(activity.getString(R.string.str_common_permission_tip), NetUtils.getNetworkInfo(activity))
        // With location granted but Wi-Fi switched off, the line falls back to the error text.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        (activity.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        assertEquals(activity.getString(R.string.str_network_error), NetUtils.getNetworkInfo(activity))
    }

    @Test
    fun timeOptionsClampTheOffsetToggleTheModeAndPickTheEndTime() {
        // The stored source's delay, 42, appears in the network-delay line through the
        // str_network_delay format.
        AppConfig.sSelectTimeSource = TimeSourceBean(0, "源", "").apply { delay = 42 }
        var chosen: TimeOptionsBean? = null
        val dialog = TimeOptionsDialog(activity).apply {
            // The dialog is built directly, so it gets an empty PopupInfo before show().
            popupInfo = PopupInfo()
            setOnTimeModeListener(object : TimeOptionsDialog.OnTimeOptionsListener {
                override fun onStartTimePopup(timeOptionsBean: TimeOptionsBean) { chosen = timeOptionsBean }
            })
            show()
        }
        fun click(id: Int) = dialog.findViewById<View>(id).performClick()
        assertEquals(activity.getString(R.string.str_network_delay).format("42"), dialog.text(R.id.time_tv_network_delay))
        val seek = dialog.findViewById<SeekBar>(R.id.time_sb_offset)
        // The buttons step the manual offset within 0..1000: 990 plus one step stops at 1000, and
        // 10 minus one step stops at 0.
        seek.progress = 990
        click(R.id.time_iv_add)
        assertEquals(1000, seek.progress)
        // The offset label shows the value in ms through str_common_ms.
        assertEquals(activity.getString(R.string.str_common_ms).format("1000"), dialog.text(R.id.time_tv_offset_time))
        seek.progress = 10
        click(R.id.time_iv_reduce)
        assertEquals(0, seek.progress)
        // The mode label toggles between the sync and adjust texts, so two clicks bring it back to
        // adjust.
        click(R.id.time_tv_offset_mode)
        assertEquals(activity.getString(R.string.time_offset_mode_syn), dialog.text(R.id.time_tv_offset_mode))
        click(R.id.time_tv_offset_mode)
        assertEquals(activity.getString(R.string.time_offset_mode_adjust), dialog.text(R.id.time_tv_offset_mode))

        dialog.onTabSelect(1)
        click(R.id.time_tv_date)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        // The picker's views are walked level by level: the children of each level's ViewGroups
        // form the next level, and the walk ends at the first empty level.
        val views = generateSequence(listOf<View>(picker)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null }
        }.flatten()
        // Setting each NumberPicker to 7 and pressing the one Button gives 07:07:07.
        views.filterIsInstance<NumberPicker>().forEach { it.value = 7 }
        views.filterIsInstance<Button>().single().performClick()
        assertEquals("07:07:07", dialog.text(R.id.time_tv_date))
        dialog.onTabSelect(0)
        // The real-time tab hides the end-time row.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.time_ll_end).visibility)
        dialog.onTabSelect(1)
        seek.progress = 300
        click(R.id.time_tv_float)
        // Starting reports the chosen options: advance mode by default and the 300 ms manual
        // offset. The end time is expected within 5 s of one minute from now, even after the
        // 07:07:07 pick and the tab switches.
        assertEquals(true, chosen!!.advanceTime)
        assertEquals(300, chosen!!.manualOffsetTime)
        assertTrue(abs(chosen!!.targetTimeMillis!! - System.currentTimeMillis() - 60_000) < 5_000)
    }
}
