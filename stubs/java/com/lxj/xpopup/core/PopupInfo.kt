// Stand-in for XPopup's PopupInfo: the options of one popup.
package com.lxj.xpopup.core

import com.lxj.xpopup.interfaces.XPopupCallback

class PopupInfo {
    // Dismiss on back press.
    var a: Boolean? = true

    // Dismiss on a touch outside the popup's layout.
    var b: Boolean? = true

    var c: XPopupCallback? = null

    // ConfirmPopupView dismisses itself after confirm or cancel.
    var d: Boolean? = true
}
