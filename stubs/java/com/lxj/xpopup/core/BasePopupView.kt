// Stand-in for XPopup's BasePopupView: a dimmed full-screen layer over the activity holding the popup's layout.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {

    var popupInfo: PopupInfo? = null

    private var created = false

    // Holds the inflated layout, limited to getMaxWidth()/getMaxHeight() when they are above 0.
    private val container = object : FrameLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(
                limit(widthMeasureSpec, this@BasePopupView.getMaxWidth()),
                limit(heightMeasureSpec, this@BasePopupView.getMaxHeight())
            )
        }

        private fun limit(spec: Int, max: Int): Int {
            if (max <= 0) return spec
            val mode = MeasureSpec.getMode(spec)
            return if (mode == MeasureSpec.UNSPECIFIED) {
                MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
            } else {
                MeasureSpec.makeMeasureSpec(minOf(MeasureSpec.getSize(spec), max), mode)
            }
        }
    }

    init {
        setBackgroundColor(0x80000000.toInt())
        // Focus lets the popup receive the back key.
        isFocusableInTouchMode = true
    }

    abstract fun getImplLayoutId(): Int

    open fun getMaxWidth(): Int = 0

    open fun getMaxHeight(): Int = 0

    open fun onCreate() {
    }

    fun show() {
        if (parent != null) return
        val callback = popupInfo?.xPopupCallback
        if (!created) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), container, true)
            val bottom = this is BottomPopupView
            addView(
                container,
                LayoutParams(
                    if (bottom) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    if (bottom) Gravity.BOTTOM else Gravity.CENTER
                )
            )
        }
        (context as Activity).window.decorView.findViewById<FrameLayout>(android.R.id.content)
            .addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        requestFocus()
        if (!created) {
            created = true
            onCreate()
            callback?.onCreated(this)
        }
        // Here onShow runs at once inside show(), while XPopup calls it only after its show
        // animation ends.
        callback?.beforeShow(this)
        callback?.onShow(this)
    }

    fun dismiss() {
        val parent = parent as? ViewGroup ?: return
        popupInfo?.xPopupCallback?.beforeDismiss(this)
        // Here removal is immediate, so onDismiss follows within the same call. XPopup plays its
        // dismiss animation first and calls onDismiss afterwards.
        parent.removeView(this)
        popupInfo?.xPopupCallback?.onDismiss(this)
    }

    // Touches never reach the activity below; a tap on the dim area outside the layout dismisses unless isDismissOnTouchOutside is false.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val rect = Rect()
            container.getHitRect(rect)
            if (!rect.contains(event.x.toInt(), event.y.toInt())) {
                popupInfo?.xPopupCallback?.onClickOutside(this)
                if (popupInfo?.isDismissOnTouchOutside != false) dismiss()
            }
        }
        return true
    }

    // Back dismisses unless isDismissOnBackPressed is false or the callback's onBackPressed consumes it (returns true).
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_UP &&
            popupInfo?.xPopupCallback?.onBackPressed(this) != true && popupInfo?.isDismissOnBackPressed != false
        ) {
            dismiss()
        }
        return true
    }
}
