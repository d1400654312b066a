// Stand-in for XPopup's OnCancelListener: called when the cancel button is pressed.
package com.lxj.xpopup.interfaces

fun interface OnCancelListener {
    fun onCancel()
}
