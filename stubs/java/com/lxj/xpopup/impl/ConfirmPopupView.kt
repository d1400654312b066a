// Stand-in for XPopup's ConfirmPopupView: a centred popup with title, content and cancel/confirm buttons.
package com.lxj.xpopup.impl

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

class ConfirmPopupView(context: Context, private val layoutId: Int) : CenterPopupView(context) {

    // Title, content, content hint, cancel text and confirm text (null: the default labels).
    var g: CharSequence? = null
    var h: CharSequence? = null
    var i: CharSequence? = null
    var j: CharSequence? = null
    var k: CharSequence? = null

    var a: OnCancelListener? = null

    var b_4: OnConfirmListener? = null

    // Hides the cancel button.
    var o = false

    override fun getImplLayoutId(): Int = if (layoutId != 0) layoutId else R.layout.xpopup_confirm

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.xpopup_title).apply {
            text = g
            visibility = if (g.isNullOrEmpty()) GONE else VISIBLE
        }
        findViewById<TextView>(R.id.xpopup_content).apply {
            text = h
            hint = i
        }
        findViewById<TextView>(R.id.xpopup_cancel).apply {
            text = j ?: "取消"
            visibility = if (o) GONE else VISIBLE
            setOnClickListener {
                a?.onCancel()
                autoDismiss()
            }
        }
        findViewById<TextView>(R.id.xpopup_confirm).apply {
            text = k ?: "确定"
            setOnClickListener {
                b_4?.onConfirm()
                autoDismiss()
            }
        }
    }

    private fun autoDismiss() {
        if (popupInfo?.d != false) dismiss()
    }
}
