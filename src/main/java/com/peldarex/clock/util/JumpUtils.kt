/*
 * Opens a URL either inside the app through WebViewActivity or in another app through an
 * ACTION_VIEW intent.
 */
package com.peldarex.clock.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.peldarex.clock.browser.WebViewActivity

object JumpUtils {

    // 应用内浏览器
    fun jumpInnerWeb(context: Context, url: String) {
        WebViewActivity.start(context, url)
    }

    // 系统浏览器
    fun jumpSystemWeb(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
