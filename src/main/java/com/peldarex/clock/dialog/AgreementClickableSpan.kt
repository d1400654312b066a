/*
 * Makes a tappable span that passes the user agreement page address to JumpUtils.jumpInnerWeb when
 * pressed.
 */
package com.peldarex.clock.dialog

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.peldarex.clock.util.JumpUtils

class AgreementClickableSpan(private val context: Context) : ClickableSpan() {

    override fun onClick(widget: View) {
        val agreementUrl = "https://app.example/agreement.html"
        JumpUtils.jumpInnerWeb(context, agreementUrl)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super is not called, so neither the underline nor the link colour is applied; the text
        // keeps whatever colour the caller's span sets.
        ds.isUnderlineText = false
    }
}
