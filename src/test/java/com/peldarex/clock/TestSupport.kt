/*
 * Shared helpers for the Robolectric tests. They advance the paused main looper, poll it until
 * network answers arrive, preset consent in MMKV and read TextView text. They also find a popup
 * added to an activity's content view. A JUnit rule sends the app's requests to a MockWebServer
 * through a system property.
 */
package com.peldarex.clock

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * With the default 0, this runs only tasks already due. A positive value also moves the shadow
 * clock forward, which fires delayed posts.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the main looper until [done] holds, for answers that arrive from OkHttp's threads; fails after 10 s. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        idle()
    }
    // The condition is checked once more so that a timeout fails the test instead of returning
    // quietly.
    assertTrue(done())
}

fun agree() = MMKV.defaultMMKV()!!.putBoolean("MK_AGREE_PROTOCOL", true)

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

inline fun <reified T : BasePopupView> Activity.popup(): T? {
    val content = findViewById<ViewGroup>(android.R.id.content)
    // Only direct children of android.R.id.content are searched, which is where BasePopupView.show
    // adds itself. The result is null once the popup has been dismissed.
    return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<T>().firstOrNull()
}

/** A server on this machine that every request of the app goes to, through the clock.server setting. */
class LocalServer(private val answer: (RecordedRequest) -> MockResponse) : ExternalResource() {
    val server = MockWebServer()

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start()
        // The property is set only after start(), because the port is chosen then.
        System.setProperty("clock.server", "http://127.0.0.1:${server.port}")
    }

    override fun after() {
        System.clearProperty("clock.server")
        server.shutdown()
    }
}
