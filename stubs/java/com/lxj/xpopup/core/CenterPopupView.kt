// Stand-in for XPopup's CenterPopupView: a BasePopupView whose layout is centred over the activity.
package com.lxj.xpopup.core

import android.content.Context

abstract class CenterPopupView(context: Context) : BasePopupView(context)
