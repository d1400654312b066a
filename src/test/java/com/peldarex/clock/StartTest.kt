/*
 * Robolectric tests of the app's first start. The launcher activity is built from the package's
 * launch intent. While the MK_AGREE_PROTOCOL flag is unset in MMKV, a consent popup holds the
 * start back. Agreeing stores the flag, closes the popup and moves on to MainActivity, and the
 * popup's links open WebViewActivity. Once the flag is set, later starts go straight on.
 */
package com.peldarex.clock

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.peldarex.clock.browser.WebViewActivity
import com.peldarex.clock.dialog.AppProtocolDialog
import com.peldarex.clock.page.MainActivity
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val local = LocalServer { MockResponse().setResponseCode(404) }

    private val app = RuntimeEnvironment.getApplication()

    private fun launch(): Activity {
        // The launcher is found through the manifest's launch intent rather than by class name, so
        // the tests follow whatever activity the app starts with.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(launcher, intent).setup().get()
    }

    @Test
    fun firstLaunchAsksConsentThenAgreeGoesOnToMain() {
        val splash = launch()
        val dialog = splash.popup<AppProtocolDialog>()!!
        idle()
        // The looper has been idled with the dialog up, yet nothing has started, so the next page
        // must be waiting on consent.
        assertNull(shadowOf(app).nextStartedActivity)
        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        assertTrue(MMKV.defaultMMKV()!!.getBoolean("MK_AGREE_PROTOCOL", false))
        assertNull(splash.popup<AppProtocolDialog>())
        // Idling runs any navigation the agree click posted before the finish and the MainActivity
        // start are checked.
        idle()
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun protocolLinksOpenTheInAppBrowser() {
        val content = launch().popup<AppProtocolDialog>()!!.findViewById<TextView>(R.id.tv_content)
        val text = content.text as Spanned
        // Each clickable span is clicked in turn, and the WebViewActivity intent it starts is
        // popped from the shadow application. The URL list therefore follows the order of the
        // spans in the text: privacy first, then agreement.
        val urls = text.getSpans(0, text.length, ClickableSpan::class.java).map {
            it.onClick(content)
            val started = shadowOf(app).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, started.component!!.className)
            started.getStringExtra(WebViewActivity.KEY_WEB_URL)
        }
        assertEquals(listOf("https://app.example/privacy.html", "https://app.example/agreement.html"), urls)
    }

    @Test
    fun laterLaunchSkipsTheDialog() {
        // Setting the flag before launch makes this start look like one after an earlier
        // agreement.
        agree()
        val splash = launch()
        assertNull(splash.popup<AppProtocolDialog>())
        idle()
        assertNotNull(shadowOf(app).nextStartedActivity)
        assertTrue(splash.isFinishing)
    }
}
