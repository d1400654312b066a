// Stand-in for XPopup's OnConfirmListener: called when the confirm button is pressed.
package com.lxj.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}
