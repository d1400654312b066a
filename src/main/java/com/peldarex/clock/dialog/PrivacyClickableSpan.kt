/*
 * Makes a tappable span that passes the privacy page address to JumpUtils.jumpInnerWeb when
 * pressed.
 */
package com.peldarex.clock.dialog

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.peldarex.clock.util.JumpUtils

class PrivacyClickableSpan(private val context: Context) : ClickableSpan() {

    override fun onClick(widget: View) {
        val privacyUrl = "https://app.example/privacy.html"
        JumpUtils.jumpInnerWeb(context, privacyUrl)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super is not called, so neither the underline nor the link colour is applied here.
        ds.isUnderlineText = false
    }
}
