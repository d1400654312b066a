// Stand-in for XPopup's BottomPopupView: a BasePopupView whose layout sits full width at the bottom of the activity.
package com.lxj.xpopup.core

import android.content.Context

abstract class BottomPopupView(context: Context) : BasePopupView(context)
