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
    var title: CharSequence? = null
    var content: CharSequence? = null
    var hint: CharSequence? = null
    var cancelText: CharSequence? = null
    var confirmText: CharSequence? = null

    var cancelListener: OnCancelListener? = null

    var confirmListener: OnConfirmListener? = null

    // Hides the cancel button.
    var isHideCancel = false

    override fun getImplLayoutId(): Int = if (layoutId != 0) layoutId else R.layout.xpopup_confirm

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.xpopup_title).apply {
            text = title
            visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
        }
        // Empty content still leaves its view shown in this stub, unlike XPopup, which hides the
        // content view when content is empty.
        findViewById<TextView>(R.id.xpopup_content).apply {
            text = content
            hint = this@ConfirmPopupView.hint
        }
        findViewById<TextView>(R.id.xpopup_cancel).apply {
            text = cancelText ?: "取消"
            visibility = if (isHideCancel) GONE else VISIBLE
            setOnClickListener {
                cancelListener?.onCancel()
                autoDismiss()
            }
        }
        findViewById<TextView>(R.id.xpopup_confirm).apply {
            text = confirmText ?: "确定"
            setOnClickListener {
                confirmListener?.onConfirm()
                autoDismiss()
            }
        }
    }

    private fun autoDismiss() {
        if (popupInfo?.autoDismiss != false) dismiss()
    }
}
