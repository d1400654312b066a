/*
 * Gives the screen width in dp by dividing pixel width by density, e.g. 720 px at density 2.0
 * gives 360.
 */
package base.basic.app.util

import android.content.Context

object ScreenUtils {

    fun screenWidthDp(context: Context): Float {
        val metrics = context.resources.displayMetrics
        return metrics.widthPixels / metrics.density
    }
}
