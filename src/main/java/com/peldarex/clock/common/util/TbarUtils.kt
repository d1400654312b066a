/*
 * Fills an activity's title bar: it sets the title and shows or hides the back icon, and in both
 * cases a click on the icon finishes the activity. Both ids must exist in the activity's layout;
 * otherwise findViewById returns null and the call throws.
 */
package com.peldarex.clock.common.util

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.peldarex.clock.R

/**
 * Fills the title bar of @layout/layout_tbar included by the activity.
 */
object TbarUtils {

    fun init(activity: Activity, title: String, showBack: Boolean) {
        activity.findViewById<TextView>(R.id.tbar_tv_title).text = title
        activity.findViewById<ImageView>(R.id.tbar_iv_back).apply {
            visibility = if (showBack) View.VISIBLE else View.GONE
            setOnClickListener { activity.finish() }
        }
    }
}
