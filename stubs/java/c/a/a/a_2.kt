// Stand-in for the Toasty library's settings (obfuscated c.a.a.a_2): the toast settings HpToast reads and writes.
package c.a.a

import android.graphics.Typeface
import android.widget.Toast

object a_2 {
    /** Text typeface. */
    var b: Typeface = Typeface.DEFAULT
    /** Text size in sp. */
    var c = 16
    /** Tint the icon white. */
    var d = true
    /** Queue toasts instead of replacing the last one. */
    var e = true
    /** Gravity, x and y offset; -1 keeps the toast's own. */
    var f = -1
    var g = -1
    var h = -1
    /** Right-to-left layout. */
    var i = false
    /** The last toast shown while queueing is off. */
    var j: Toast? = null
}
