/*
 * Robolectric tests of the secondary pages and links: the in-app browser page, the links on the
 * home and about pages, and the mine, settings and about screens. Each click is checked through
 * the shadow application's queue of started intents, taken in order, so the assertions must follow
 * the order of the clicks. In-app links carry the address in WebViewActivity.KEY_WEB_URL, and
 * system-browser links are ACTION_VIEW intents that carry the address as data.
 */
package com.peldarex.clock

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Switch
import com.peldarex.clock.browser.WebViewActivity
import com.peldarex.clock.page.MainActivity
import com.peldarex.clock.page.mine.AboutActivity
import com.peldarex.clock.page.mine.MineActivity
import com.peldarex.clock.page.mine.SettingActivity
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    @get:Rule
    val local = LocalServer { MockResponse().setResponseCode(404) }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds, starts and resumes the activity, with an optional intent, and runs idle() before
     * returning it.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun assertOpened(cls: Class<*>, url: String? = null) {
        // nextStartedActivity removes the intent it returns, so each call checks the next start.
        // If nothing was started it returns null, and the component check throws.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, started.component!!.className)
        // The URL is checked only when one is given, for pages opened in the in-app browser.
        if (url != null) assertEquals(url, started.getStringExtra(WebViewActivity.KEY_WEB_URL))
    }

    private fun assertBrowsed(url: String) {
        val started = shadowOf(app).nextStartedActivity
        // System-browser links show up as ACTION_VIEW with the URL as data, which is the intent
        // JumpUtils.jumpSystemWeb builds.
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.dataString)
    }

    @Test
    fun inAppPageLoadsTakesItsTitleAndGoesBackThroughHistory() {
        val url = "https://docs.example/guide.html"
        val page = open(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra(WebViewActivity.KEY_WEB_URL, url))
        val main = page.findViewById<ViewGroup>(R.id.browser_ll_main)
        // The test finds the WebView by type, as the only WebView among the direct children of
        // browser_ll_main.
        val web = (0 until main.childCount).map { main.getChildAt(it) }.filterIsInstance<WebView>().single()
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Until a page title arrives, the bar shows app_name; onReceivedTitle then replaces it.
        assertEquals(page.getString(R.string.app_name), page.text(R.id.tbar_tv_title))
        shadowOf(web).webChromeClient.onReceivedTitle(web, "功能说明")
        assertEquals("功能说明", page.text(R.id.tbar_tv_title))
        shadowOf(web).setCanGoBack(true)
        // When there is history to go back to, back is consumed: goBack runs once and the page
        // stays open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(page.isFinishing)
        // The title-bar back icon finishes the page through the listener TbarUtils sets.
        page.click(R.id.tbar_iv_back)
        assertTrue(page.isFinishing)
    }

    @Test
    fun linksOpenTheInAppOrTheSystemBrowser() {
        val main = open(MainActivity::class.java)
        // The guide opens in the in-app browser, the contact icon opens the system browser, and
        // the mine icon opens MineActivity.
        main.click(R.id.home_ll_guide)
        assertOpened(WebViewActivity::class.java, "https://docs.example/guide.html")
        main.click(R.id.main_iv_contact)
        assertBrowsed("https://www.company.example/contact.html")
        main.click(R.id.main_iv_mine)
        assertOpened(MineActivity::class.java)

        val about = open(AboutActivity::class.java)
        // The agreement, privacy and about_tv_icp links on the about page all open in the in-app
        // browser.
        about.click(R.id.about_tv_aggreement)
        assertOpened(WebViewActivity::class.java, "https://www.company.example/agreement.html")
        about.click(R.id.about_tv_privacy)
        assertOpened(WebViewActivity::class.java, "https://www.company.example/privacy.html")
        about.click(R.id.about_tv_icp)
        assertOpened(WebViewActivity::class.java, "https://beian.miit.gov.cn/")
    }

    @Test
    fun mineSettingsAndAbout() {
        val mine = open(MineActivity::class.java)
        assertEquals(mine.getString(R.string.common_mine), mine.text(R.id.tbar_tv_title))
        mine.click(R.id.mine_tv_contact)
        assertBrowsed("https://www.company.example/contact.html")
        mine.click(R.id.mine_tv_setting)
        assertOpened(SettingActivity::class.java)
        mine.click(R.id.mine_tv_about)
        assertOpened(AboutActivity::class.java)

        var setting = open(SettingActivity::class.java)
        // The switch starts checked while MK_CUSTOM_PUSH is unset. A click stores false in MMKV,
        // and a new SettingActivity reads it back as unchecked.
        assertTrue(setting.findViewById<Switch>(R.id.setting_sw_custom).isChecked)
        setting.click(R.id.setting_sw_custom)
        assertFalse(MMKV.defaultMMKV()!!.getBoolean("MK_CUSTOM_PUSH", true))
        setting = open(SettingActivity::class.java)
        assertFalse(setting.findViewById<Switch>(R.id.setting_sw_custom).isChecked)

        // The about page shows the version name after a Version prefix, here 1.0.0.
        assertEquals("Version 1.0.0", open(AboutActivity::class.java).text(R.id.about_tv_version))
    }
}
