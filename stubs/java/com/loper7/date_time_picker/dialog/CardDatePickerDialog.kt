// Stand-in for DateTimePicker's CardDatePickerDialog: a dialog picking hour, minute and second of a default time.
package com.loper7.date_time_picker.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.util.Calendar

class CardDatePickerDialog private constructor(context: Context, builder: Builder) : Dialog(context) {

    init {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = builder.defaultTime
        calendar.set(Calendar.MILLISECOND, 0)
        // Display types 3, 4 and 5 are hour, minute and second.
        val fields = mapOf(3 to Calendar.HOUR_OF_DAY, 4 to Calendar.MINUTE, 5 to Calendar.SECOND)
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER
        // Any other display type is skipped here, so year, month and day columns never appear. The
        // library's dialog can show those as well.
        val pickers = builder.displayType.mapNotNull { type ->
            val field = fields[type] ?: return@mapNotNull null
            val picker = NumberPicker(context)
            picker.minValue = 0
            picker.maxValue = if (field == Calendar.HOUR_OF_DAY) 23 else 59
            picker.value = calendar.get(field)
            row.addView(picker)
            field to picker
        }
        val title = TextView(context)
        title.text = builder.title
        title.textSize = 18f
        title.gravity = Gravity.CENTER
        title.setPadding(0, 30, 0, 30)
        val confirm = Button(context)
        confirm.text = "确定"
        confirm.setOnClickListener {
            pickers.forEach { (field, picker) -> calendar.set(field, picker.value) }
            builder.onChoose?.invoke(calendar.timeInMillis)
            dismiss()
        }
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(title)
        root.addView(row)
        root.addView(confirm)
        setContentView(root)
    }

    class Builder(private val context: Context) {
        internal var title: String? = null
        internal var defaultTime = System.currentTimeMillis()
        internal var displayType: List<Int> = listOf(3, 4, 5)
        internal var onChoose: ((Long) -> Unit)? = null

        fun setTitle(title: String) = apply { this.title = title }

        // The "back to now" button and the focused date line are not part of this stand-in; the callers turn both off.
        fun showBackNow(show: Boolean) = this

        fun showFocusDateInfo(show: Boolean) = this

        fun setDefaultTime(millis: Long) = apply { defaultTime = millis }

        fun setDisplayType(types: List<Int>) = apply { displayType = types }

        fun setOnChoose(listener: (Long) -> Unit) = apply { onChoose = listener }

        fun build() = CardDatePickerDialog(context, this)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}
