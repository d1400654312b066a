// Stand-in for XPopup's LoadingPopupView: a centred spinner with an optional title.
package com.lxj.xpopup.impl

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.R
import com.lxj.xpopup.core.CenterPopupView

class LoadingPopupView(context: Context, private val layoutId: Int) : CenterPopupView(context) {

    // Title, hidden when empty.
    var title: CharSequence? = null

    // Spinner, the only style, is the layout's indeterminate ProgressBar.
    var loadingStyle = Style.Spinner

    enum class Style { Spinner }

    override fun getImplLayoutId(): Int = if (layoutId != 0) layoutId else R.layout.xpopup_loading

    override fun onCreate() {
        super.onCreate()
        setup()
    }

    // Applies the title to the views once they exist.
    fun setup() {
        val titleView = findViewById<TextView>(R.id.xpopup_title) ?: return
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
    }
}
