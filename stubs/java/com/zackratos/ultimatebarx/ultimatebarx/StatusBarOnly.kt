// Stand-in for UltimateBarX's statusBarOnly: sets the status bar colour, icon lightness and fit-window of an activity.
package com.zackratos.ultimatebarx.ultimatebarx

import android.os.Build
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity

class StatusBarConfig {
    var fitWindow = false
    var color = 0
    var light = false

    // The colour used below API 23, where light status bar icons can't be set.
    var lvlColor = 0
}

fun FragmentActivity.statusBarOnly(block: StatusBarConfig.() -> Unit) {
    val config = StatusBarConfig().apply(block)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        window.statusBarColor = config.lvlColor
    } else {
        window.statusBarColor = config.color
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = config.light
    }
    WindowCompat.setDecorFitsSystemWindows(window, config.fitWindow)
}
