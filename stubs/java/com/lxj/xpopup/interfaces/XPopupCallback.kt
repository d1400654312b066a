// Stand-in for XPopup's XPopupCallback: the popup's life-cycle callbacks.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

interface XPopupCallback {
    fun onCreated(popupView: BasePopupView?)

    fun beforeShow(popupView: BasePopupView?)

    fun onShow(popupView: BasePopupView?)

    fun onDismiss(popupView: BasePopupView?)

    fun beforeDismiss(popupView: BasePopupView?)

    // Returning true consumes the back press.
    fun onBackPressed(popupView: BasePopupView?): Boolean

    fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int)

    fun onDrag(popupView: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean)

    fun onClickOutside(popupView: BasePopupView?)
}
