/*
 * Opens the browser screen on an address passed as an intent extra: start stores it under
 * KEY_WEB_URL and url reads it back, giving the text "null" when the extra is missing.
 */
package com.peldarex.clock.browser

import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils

/**
 * UI：BaseActivity 的 webView Activity
 */
class WebViewActivity : BrowserActivity() {
    override val url: String
        get() = intent.getStringExtra(KEY_WEB_URL).toString()

    companion object {
        const val KEY_WEB_URL = "KEY_WEB_URL"

        fun start(context: Context, url: String?) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(KEY_WEB_URL, url)
            ActivityUtils.startActivity(intent)
        }
    }
}
