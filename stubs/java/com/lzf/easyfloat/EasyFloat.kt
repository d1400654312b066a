// Stand-in for the EasyFloat library's EasyFloat: floating windows added to the application's WindowManager, found by tag.
package com.lzf.easyfloat

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern

object EasyFloat {

    private val floats = HashMap<String?, Builder>()

    @JvmStatic
    fun with(context: Context) = Builder(context)

    @JvmStatic
    fun isShow(tag: String) = floats.containsKey(tag)

    @JvmStatic
    fun dismiss(tag: String) {
        val float = floats.remove(tag) ?: return
        float.windowManager.removeView(float.view)
        float.callback?.dismissAction?.invoke()
    }

    class Builder(private val context: Context) {
        internal val windowManager =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        internal var view: View? = null
        internal var callback: Callback? = null
        private var tag: String? = null
        private var dragEnable = false
        private var editText = false
        private var widthMatch = false
        private var heightMatch = false

        fun setLayout(layoutId: Int, invokeView: (View) -> Unit) = apply {
            view = LayoutInflater.from(context).inflate(layoutId, null).also(invokeView)
        }

        // An overlay window shows over every app, which is the only pattern there is here.
        fun setShowPattern(showPattern: ShowPattern) = this

        fun setTag(tag: String) = apply { this.tag = tag }

        fun setDragEnable(dragEnable: Boolean) = apply { this.dragEnable = dragEnable }

        fun hasEditText(hasEditText: Boolean) = apply { editText = hasEditText }

        fun setMatchParent(widthMatch: Boolean, heightMatch: Boolean) = apply {
            this.widthMatch = widthMatch
            this.heightMatch = heightMatch
        }

        // The float appears without animation.
        fun setAnimator(animator: DefaultAnimator?) = this

        fun registerCallback(builder: Callback.() -> Unit) = apply { callback = Callback().apply(builder) }

        fun show() {
            val view = view!!
            val params = WindowManager.LayoutParams(
                if (widthMatch) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT,
                if (heightMatch) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                if (editText) 0 else WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            )
            params.gravity = Gravity.TOP or Gravity.START
            if (dragEnable) drag(view, DragListener(view, params))
            // This stub adds the overlay window without checking the overlay permission, unlike
            // EasyFloat, which asks for that permission before showing a float; without the
            // permission, addView throws here.
            windowManager.addView(view, params)
            floats[tag] = this
            callback?.showAction?.invoke(view)
        }

        // Every view of the float drags it, so a clickable child can't swallow the gesture.
        private fun drag(v: View, listener: View.OnTouchListener) {
            v.setOnTouchListener(listener)
            if (v is ViewGroup) for (i in 0 until v.childCount) drag(v.getChildAt(i), listener)
        }

        private inner class DragListener(
            private val view: View,
            private val params: WindowManager.LayoutParams
        ) : View.OnTouchListener {
            private var downX = 0f
            private var downY = 0f
            private var startX = 0
            private var startY = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                        startX = params.x
                        startY = params.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        params.x = startX + (event.rawX - downX).toInt()
                        params.y = startY + (event.rawY - downY).toInt()
                        windowManager.updateViewLayout(view, params)
                    }
                }
                // This listener consumes every event, so in this stub the views of a draggable
                // float never get a click, unlike EasyFloat, where a tap without a drag still
                // clicks.
                return true
            }
        }
    }

    class Callback {
        internal var showAction: ((View) -> Unit)? = null
        internal var dismissAction: (() -> Unit)? = null

        fun show(action: (View) -> Unit) {
            showAction = action
        }

        fun dismiss(action: () -> Unit) {
            dismissAction = action
        }
    }
}
