// Stand-in for XPopup's PopupInfo: the options of one popup.
package com.lxj.xpopup.core

import com.lxj.xpopup.interfaces.XPopupCallback

class PopupInfo {
    // Dismiss on back press.
    var isDismissOnBackPressed: Boolean? = true

    // Dismiss on a touch outside the popup's layout.
    var isDismissOnTouchOutside: Boolean? = true

    var xPopupCallback: XPopupCallback? = null

    // ConfirmPopupView dismisses itself after confirm or cancel.
    var autoDismiss: Boolean? = true
}
