package com.peldarex.clock.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.NinePatchDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import es.dmoral.toasty.Toasty

import es.dmoral.toasty.R

object HpToast {

    /**
     * Runs once, on first use of HpToast, and overwrites these shared fields for every later
     * reader of Toasty.
     */
    init {
        // Shared toast settings: 13sp text, queued toasts, left-to-right layout
        Toasty.textSize = 13
        Toasty.allowQueue = true
        Toasty.isRTL = false
    }

    @SuppressLint("InflateParams")
    fun showShort(context: Context, msg: String) {
        val icon = ContextCompat.getDrawable(context, com.peldarex.clock.R.drawable.ic_baseline_check_24)

        val customToast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout: View = inflater.inflate(R.layout.toast_layout, null)

        val toastRoot = layout.findViewById<LinearLayout>(R.id.toast_root)
        val toastIcon: ImageView = layout.findViewById(R.id.toast_icon)
        val toastTextView: TextView = layout.findViewById(R.id.toast_text)

        // The frame is tinted black so the white text and icon stay readable.
        val drawableFrame = AppCompatResources.getDrawable(context, R.drawable.toast_frame) as NinePatchDrawable
        drawableFrame.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        layout.background = drawableFrame

        // A missing check-icon drawable throws here, before any toast is shown.
        if (icon == null) throw IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true")

        // With Toasty.isRTL set to false in init, this stays left-to-right unless something else
        // changes it.
        if (Toasty.isRTL)
            toastRoot.layoutDirection = LinearLayout.LAYOUT_DIRECTION_RTL

        if (Toasty.tintIcon)
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

        toastIcon.background = icon

        toastTextView.text = msg
        toastTextView.setTextColor(Color.WHITE)
        toastTextView.typeface = Toasty.currentTypeface
        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Toasty.textSize.toFloat())

        customToast.view = layout
        // Without queueing, the previous toast is cancelled and replaced
        if (!Toasty.allowQueue) {
            // Toasty.lastToast is only updated while queueing is off. With queueing on, toasts stack
            // and none are cancelled.
            Toasty.lastToast?.cancel()
            Toasty.lastToast = customToast
        }

        // -1 keeps the toast's own gravity and offsets
        val gravity = if (Toasty.toastGravity == -1) customToast.gravity else Toasty.toastGravity
        val xOffset = if (Toasty.xOffset == -1) customToast.xOffset else Toasty.xOffset
        val yOffset = if (Toasty.yOffset == -1) customToast.yOffset else Toasty.yOffset

        customToast.setGravity(gravity, xOffset, yOffset)
        customToast.show()
    }

}
