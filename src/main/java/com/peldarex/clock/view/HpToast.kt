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

import c.a.a.a_2

import es.dmoral.toasty.R

object HpToast {

    /**
     * Runs once, on first use of HpToast, and overwrites these shared fields for every later
     * reader of a_2.
     */
    init {
        // Shared toast settings: 13sp text, queued toasts, left-to-right layout
        a_2.c = 13
        a_2.e = true
        a_2.i = false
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

        // The frame is tinted black so the white (-0x1) text and icon stay readable.
        val drawableFrame = AppCompatResources.getDrawable(context, R.drawable.toast_frame) as NinePatchDrawable
        drawableFrame.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        layout.background = drawableFrame

        // A missing check-icon drawable throws here, before any toast is shown.
        if (icon == null) throw IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true")

        // With a_2.i set to false in init, this stays left-to-right unless something else changes
        // it.
        if (a_2.i)
            toastRoot.layoutDirection = LinearLayout.LAYOUT_DIRECTION_RTL

        if (a_2.d)
            icon.setColorFilter(-0x1, PorterDuff.Mode.SRC_IN)

        toastIcon.background = icon

        toastTextView.text = msg
        toastTextView.setTextColor(-0x1)
        toastTextView.typeface = a_2.b
        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, a_2.c.toFloat())

        customToast.view = layout
        // Without queueing, the previous toast is cancelled and replaced
        if (!a_2.e) {
            // a_2.j is only updated while queueing is off. With queueing on, toasts stack and none
            // are cancelled.
            a_2.j?.cancel()
            a_2.j = customToast
        }

        // -1 keeps the toast's own gravity and offsets
        val gravity = if (a_2.f == -1) customToast.gravity else a_2.f
        val xOffset = if (a_2.g == -1) customToast.xOffset else a_2.g
        val yOffset = if (a_2.h == -1) customToast.yOffset else a_2.h

        customToast.setGravity(gravity, xOffset, yOffset)
        customToast.show()
    }

}
