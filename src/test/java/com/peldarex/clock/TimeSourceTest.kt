/*
 * Robolectric tests of the time source page and its adapter. Binding a row requests its URL and
 * turns the answer's Date header into an offset from the local clock. The row then shows the
 * delay, coloured by size, and a ticking time. The local server answers one minute ahead, with
 * some paths late or unreadable. The tests check the offset, the delay colours, the saved choice
 * restored by both pages, that a rebound row keeps a single ticker, and that the connection is
 * dropped after the header.
 */
package com.peldarex.clock

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peldarex.clock.adapter.TimeSourceAdapter
import com.peldarex.clock.bean.TimeSourceBean
import com.peldarex.clock.config.AppConfig
import com.peldarex.clock.config.TimeSourceConfig
import com.peldarex.clock.page.MainActivity
import com.peldarex.clock.page.source.TimeSourceActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class TimeSourceTest {
    /**
     * This is the RFC 1123 form of HTTP Date headers. It is always in GMT and uses English day and
     * month names whatever the device locale.
     */
    private val httpDate = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    /** Every source answers with a Date one minute ahead; /slow and /slower answer late, /bad and /none unreadably. */
    @get:Rule
    val local = LocalServer {
        // A correct reading of this header gives an offset near 60000 ms, which the first test
        // checks to within 1500 ms.
        val ahead = MockResponse().addHeader("Date", httpDate.format(Date(System.currentTimeMillis() + 60_000)))
        when (it.path) {
            "/bad" -> MockResponse().addHeader("Date", "yesterday")
            "/none" -> MockResponse()
            "/slow" -> ahead.setHeadersDelay(600, TimeUnit.MILLISECONDS)
            "/slower" -> ahead.setHeadersDelay(2100, TimeUnit.MILLISECONDS)
            else -> ahead
        }
    }

    private fun sources(): TimeSourceActivity =
        Robolectric.buildActivity(TimeSourceActivity::class.java).setup().get().also { idle(300) }

    private fun TimeSourceActivity.grid() = findViewById<RecyclerView>(R.id.time_rv_source)

    private fun TimeSourceActivity.adapter() = grid().adapter as TimeSourceAdapter

    /** A source row on its own, outside any page. */
    private fun Activity.row() = BaseViewHolder(LayoutInflater.from(this).inflate(R.layout.item_time_source_px, null))

    /**
     * This reads HH:mm:ss from the start of a text as seconds since midnight. For example,
     * 09:05:30 gives 9*3600 + 5*60 + 30 = 32730.
     */
    private fun secondsOfDay(text: String) = text.substring(0, 8).split(":").let {
        it[0].toInt() * 3600 + it[1].toInt() * 60 + it[2].toInt()
    }

    @Test
    fun sourcesAreMeasuredAndTheChoiceIsKept() {
        var page = sources()
        val grid = page.grid()
        val adapter = grid.adapter as TimeSourceAdapter
        assertEquals(21, adapter.data.size)
        val beijing = adapter.getItem(1)
        // The wait ends once the offset lands within 1.5 s of the server's one-minute lead;
        // idle(20) then lets the row redraw with the new value.
        waitFor { abs(beijing.offset - 60_000) < 1500 }
        idle(20)
        val row = grid.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(row.text(R.id.str_delay).contains(beijing.delay.toString()))
        val shown = secondsOfDay(row.text(R.id.h_time_content))
        // The row's clock must match local time plus the offset to within one second, which allows
        // for one tick between the two readings.
        assertTrue(abs(shown - secondsOfDay(TimeUtils.millis2String(System.currentTimeMillis() + beijing.offset, "HH:mm:ss"))) <= 1)

        row.performClick()
        // The resource string is a format with one placeholder, filled with the chosen title.
        val label = page.getString(R.string.str_time_source_select).format("北京时间")
        assertEquals(label, page.text(R.id.time_tv_current))
        val saved = AppConfig.sSelectTimeSource!!
        assertEquals("北京时间", saved.title)
        // Only one row stays selected, so the click on row 1 must leave row 0 unselected.
        assertFalse(adapter.getItem(0).selected)

        // A fresh page must restore the choice from AppConfig, marking row 1 and showing the same
        // label again.
        page = sources()
        val restored = page.adapter()
        assertTrue(restored.getItem(1).selected)
        assertFalse(restored.getItem(0).selected)
        assertEquals(label, page.text(R.id.time_tv_current))

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("北京时间", home.text(R.id.home_tv_source))
        assertEquals("${saved.delay}ms", home.text(R.id.home_tv_delay))

        // A saved choice whose URL is in no row leaves row 0 selected, even though its title
        // matches row 1.
        AppConfig.sSelectTimeSource = TimeSourceBean(0, "北京时间", "https://old.example/time")
        assertTrue(sources().adapter().getItem(0).selected)
    }

    @Test
    fun aRowRunsOneClockThatEndsWithThePage() {
        val controller = Robolectric.buildActivity(TimeSourceActivity::class.java).setup()
        idle(300)
        val adapter = controller.get().adapter()
        val holder = controller.get().grid().findViewHolderForAdapterPosition(0) as BaseViewHolder
        // Binding the same holder four times is what recycling does. The ticks counted next show
        // whether one clock or several drive the row.
        repeat(4) { adapter.convert(holder, adapter.getItem(0)) }
        var ticks = 0
        holder.getView<TextView>(R.id.h_time_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { ticks++ }
        })
        idle(100)
        // The range 5..12 over 100 ms leaves room for timing but not for the extra changes that
        // stacked clocks would add.
        assertTrue("$ticks", ticks in 5..12)
        controller.pause().stop().destroy()
        ticks = 0
        idle(100)
        // After destroy, at most one tick already queued may still land; after that the clock must
        // stop with the page.
        assertTrue("$ticks", ticks <= 1)
    }

    @Test
    fun theAnswerIsClosedOnceItsDateIsRead() {
        // A bare socket with a backlog of 1 plays the time server, so the test controls exactly
        // what the app's connection receives.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            System.setProperty("clock.server", "http://127.0.0.1:${server.localPort}")
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val adapter = TimeSourceAdapter()
            RecyclerView(activity).adapter = adapter
            adapter.convert(activity.row(), TimeSourceBean(R.drawable.time_ic_jd, "京东", TimeSourceConfig.SOURCE_JD))
            // accept blocks until the bound row's request connects. The reply promises a
            // 100000-byte body but sends none of it.
            server.accept().use { socket ->
                socket.soTimeout = 5000
                socket.getOutputStream().write(
                    "HTTP/1.1 200 OK\r\nDate: ${httpDate.format(Date())}\r\nContent-Length: 100000\r\n\r\n".toByteArray()
                )
                // The app hangs up without waiting for the body; else this read times out.
                socket.getInputStream().readBytes()
            }
        }
    }

    @Test
    fun delayColoursAndUnreadableDateHeaders() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = TimeSourceAdapter()
        RecyclerView(activity).adapter = adapter
        // Each path gets its own row and bean. The empty path binds a source with an empty URL,
        // which sends no request.
        val rows = listOf("/fast", "/slow", "/slower", "/bad", "/none", "").associateWith { path ->
            val holder = activity.row()
            val url = if (path.isEmpty()) "" else local.server.url(path).toString()
            val bean = TimeSourceBean(R.drawable.time_ic_jd, path, url)
            adapter.convert(holder, bean)
            bean to holder.getView<TextView>(R.id.str_delay)
        }
        val reused = activity.row()
        val late = TimeSourceBean(R.drawable.time_ic_jd, "late", local.server.url("/slow").toString())
        // The holder is rebound to a source with no URL before late's slow answer comes back. That
        // answer must not overwrite the row, whose delay text stays at 0.
        adapter.convert(reused, late)
        adapter.convert(reused, TimeSourceBean(R.drawable.time_ic_sb, "now", ""))
        // Six requests are expected: the five non-empty paths plus late, since the two empty URLs
        // send none. The offsets for /slower and late arrive last.
        waitFor { rows.getValue("/slower").first.offset != 0L && late.offset != 0L && local.server.requestCount == 6 }
        // The extra 200 ms lets the final answers post to the main thread before it is idled.
        Thread.sleep(200)
        idle()
        fun colour(path: String) = rows.getValue(path).second.currentTextColor
        assertEquals(Color.parseColor("#4CAF50"), colour("/fast"))
        assertEquals(Color.parseColor("#F79811"), colour("/slow"))
        assertEquals(Color.parseColor("#FE474C"), colour("/slower"))
        // An empty URL counts as a delay of 0 and gets the same green as the fast row.
        assertEquals(Color.parseColor("#4CAF50"), colour(""))
        assertEquals(activity.getString(R.string.str_time_source_delay).format("0"), rows.getValue("").second.text)
        assertEquals(activity.getString(R.string.str_time_source_delay).format("0"), reused.getView<TextView>(R.id.str_delay).text)
        // An unreadable or missing Date header leaves the offset at 0 and the delay text blank.
        for (path in listOf("/bad", "/none")) {
            val (bean, delay) = rows.getValue(path)
            assertEquals(0L, bean.offset)
            assertEquals("", delay.text.toString())
        }
    }
}
