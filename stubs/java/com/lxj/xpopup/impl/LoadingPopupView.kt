// Stand-in for XPopup's LoadingPopupView: a centred spinner with an optional title.
package com.lxj.xpopup.impl

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.R
import com.lxj.xpopup.core.CenterPopupView

class LoadingPopupView(context: Context, private val layoutId: Int) : CenterPopupView(context) {

    // Title, hidden when empty.
    var f: CharSequence? = null

    // Spinner, the only style, is the layout's indeterminate ProgressBar.
    var a = Style.Spinner

    enum class Style { Spinner }

    override fun getImplLayoutId(): Int = if (layoutId != 0) layoutId else R.layout.xpopup_loading

    override fun onCreate() {
        super.onCreate()
        a()
    }

    // Applies the title to the views once they exist.
    fun a() {
        val title = findViewById<TextView>(R.id.xpopup_title) ?: return
        title.text = f
        title.visibility = if (f.isNullOrEmpty()) GONE else VISIBLE
    }
}
