// Stand-in for the Toasty library's settings: the toast settings HpToast reads and writes.
package es.dmoral.toasty

import android.graphics.Typeface
import android.widget.Toast

object Toasty {
    /** Text typeface. */
    var currentTypeface: Typeface = Typeface.DEFAULT
    /** Text size in sp. */
    var textSize = 16
    /** Tint the icon white. */
    var tintIcon = true
    /** Queue toasts instead of replacing the last one. */
    var allowQueue = true
    /** Gravity, x and y offset; -1 keeps the toast's own. */
    var toastGravity = -1
    var xOffset = -1
    var yOffset = -1
    /** Right-to-left layout. */
    var isRTL = false
    /** The last toast shown while queueing is off. */
    var lastToast: Toast? = null
}
