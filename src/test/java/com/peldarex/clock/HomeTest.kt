/*
 * Robolectric tests of the home page inside MainActivity. They cover the live clock, date, device
 * and memory lines, the network line with its location-permission step, the floating clock in
 * real-time and countdown modes, and the first back press. Each test builds a new MainActivity
 * through main(), and the LocalServer rule answers every request with 404. The floating-clock
 * tests share startFloat, which stores a time source before the activity is created and then
 * drives the options dialog.
 */
package com.peldarex.clock

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import com.blankj.utilcode.util.TimeUtils
import com.lzf.easyfloat.EasyFloat
import com.peldarex.clock.bean.TimeSourceBean
import com.peldarex.clock.config.AppConfig
import com.peldarex.clock.dialog.TimeOptionsDialog
import com.peldarex.clock.page.HomeFragment
import com.peldarex.clock.page.MainActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo

/**
 * Reads the latest toast's message from the Toasty text view inside the toast's custom view; it
 * throws if no toast has been shown.
 */
fun toastText() = ShadowToast.getLatestToast().view!!.text(es.dmoral.toasty.R.id.toast_text)

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val local = LocalServer { MockResponse().setResponseCode(404) }

    private val app = RuntimeEnvironment.getApplication()

    // Creates, starts and resumes a new MainActivity and runs idle(20) before handing it back.
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(20) }

    // The home page is the fragment in main_fl_container; the cast throws if any other fragment is
    // there.
    private fun MainActivity.home() = supportFragmentManager.findFragmentById(R.id.main_fl_container) as HomeFragment

    @Test
    fun homeShowsLiveClockDateDeviceAndMemory() {
        val main = main()
        val time = main.text(R.id.main_tv_time)
        // The clock reads HH:mm:ss followed by one to three fraction digits, e.g. 09:05:07.3.
        assertTrue(time, time.matches(Regex("\\d\\d:\\d\\d:\\d\\d\\.\\d{1,3}")))
        // Sleeping moves the real wall clock ahead 150 ms, so a clock read from system time must
        // show a different text after the next idle.
        Thread.sleep(150)
        idle(20)
        assertNotEquals(time, main.text(R.id.main_tv_time))
        assertEquals(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM/dd"), main.text(R.id.home_tv_date))
        assertTrue(main.text(R.id.home_tv_device).startsWith(Build.MANUFACTURER))
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // availMem 1536 B is 1.50 KB, and totalMem 3 shl 30 = 3 221 225 472 B is 3.00 GB.
        // idle(10_000) gives the memory line time to pick up these values.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 1536; totalMem = 3L shl 30 })
        idle(10_000)
        assertEquals("1.50KB / 3.00GB", main.text(R.id.home_tv_memory))
    }

    @Test
    fun networkLineAsksForLocationThenShowsWifiAndFollowsChanges() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Wi-Fi is reported as connected, but without location permission the line shows the
        // permission tip instead of a network name.
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("HomeNet") })
        val main = main()
        assertEquals(main.getString(R.string.str_common_permission_tip), main.text(R.id.home_tv_network))
        // Tapping the line asks for ACCESS_FINE_LOCATION and nothing else.
        main.findViewById<View>(R.id.home_tv_network).performClick()
        idle()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The grant is made in the shadow app and then fed back by hand with result 0,
        // PERMISSION_GRANTED. After that the line shows the SSID.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        idle()
        assertEquals("HomeNet", main.text(R.id.home_tv_network))
        shadowOf(cm).setActiveNetworkInfo(null)
        // onDisconnected is called directly once the active network is cleared, and the line then
        // shows the error text.
        main.home().onDisconnected()
        assertEquals(main.getString(R.string.str_network_error), main.text(R.id.home_tv_network))
    }

    /** Chooses a source with [offset], opens the options, sets the timed tab and the manual offset, and starts. */
    private fun startFloat(offset: Long, manual: Int, advance: Boolean): MainActivity {
        // The source is stored before main(), so the new activity already finds it. The offset is
        // in ms.
        AppConfig.sSelectTimeSource = TimeSourceBean(0, "源", "").apply { this.offset = offset }
        val main = main()
        main.findViewById<View>(R.id.home_tv_float).performClick()
        val dialog = main.popup<TimeOptionsDialog>()!!
        // Tab 1 is the countdown tab, which shows the end-time row. The end time stays at its
        // default, about one minute ahead, as RulesTest checks.
        dialog.onTabSelect(1)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.time_ll_end).visibility)
        dialog.findViewById<SeekBar>(R.id.time_sb_offset).progress = manual
        // A click on the mode label leaves advance mode; advance = true keeps the default.
        if (!advance) dialog.findViewById<View>(R.id.time_tv_offset_mode).performClick()
        dialog.findViewById<View>(R.id.time_tv_float).performClick()
        // Starting the float closes the options dialog.
        assertNull(main.popup<TimeOptionsDialog>())
        idle(50)
        return main
    }

    @Test
    fun floatClockCountsDownToTheEndTimeThenCloses() {
        val main = startFloat(0, 0, true)
        assertTrue(EasyFloat.isShow("FLOAT_CLOCK"))
        assertEquals(main.getString(R.string.app_float_on), main.text(R.id.home_tv_float))
        // 61 s passes the one-minute default end, so the float closes and the finish toast
        // appears.
        idle(61_000)
        assertFalse(EasyFloat.isShow("FLOAT_CLOCK"))
        assertEquals(main.getString(R.string.str_time_countdown_finish), toastText())
    }

    @Test
    fun countdownIsTheEndTimeLessTheCorrectedClock() {
        // Worked case: 60 s to the end, a 30 s source offset and 1000 ms in advance mode give 60 −
        // 30 − 1 = 29 s, less the time already spent, so the text starts 00:00:28.
        var main = startFloat(30_000, 1000, true)
        assertTrue(main.home().mFloatTvTime!!.text.startsWith("00:00:28."))
        // A second click on the float label stops the float and switches the label to the off
        // text.
        main.findViewById<View>(R.id.home_tv_float).performClick()
        assertFalse(EasyFloat.isShow("FLOAT_CLOCK"))
        assertEquals(main.getString(R.string.app_float_off), main.text(R.id.home_tv_float))
        // In the other mode the 1000 ms counts the other way: 60 − 30 + 1 = 31 s, less the elapsed
        // time, reads 00:00:30.
        main = startFloat(30_000, 1000, false)
        assertTrue(main.home().mFloatTvTime!!.text.startsWith("00:00:30."))
        main.findViewById<View>(R.id.home_tv_float).performClick()
        // A 120 s offset puts the corrected clock past the one-minute end, so no float starts and
        // the end-time error toast shows.
        main = startFloat(120_000, 0, true)
        assertFalse(EasyFloat.isShow("FLOAT_CLOCK"))
        assertEquals(main.getString(R.string.str_time_end_errror), toastText())
    }

    @Test
    fun realTimeFloatShowsTheHomeClock() {
        val main = main()
        main.findViewById<View>(R.id.home_tv_float).performClick()
        main.popup<TimeOptionsDialog>()!!.findViewById<View>(R.id.time_tv_float).performClick()
        idle(50)
        // In real-time mode the float shows the same text as the home clock at that moment.
        assertEquals(main.text(R.id.main_tv_time), main.home().mFloatTvTime!!.text.toString())
        main.findViewById<View>(R.id.home_tv_float).performClick()
    }

    @Test
    fun firstBackShowsTheExitTip() {
        val main = main()
        // onKeyDown returns true, so the back press is consumed and only the tip appears.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(main.getString(R.string.str_common_exit_tip), toastText())
        assertFalse(main.isFinishing)
    }
}
