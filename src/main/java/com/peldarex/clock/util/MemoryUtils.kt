/*
 * Reports device RAM as "available / total" text, passing both byte counts from
 * ActivityManager.MemoryInfo through formatSize.
 */
package com.peldarex.clock.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

object MemoryUtils {

    /**
     * Picks the largest unit the size strictly exceeds, so exactly 1024 bytes prints "1024B" while
     * 1536 prints "1.50KB"; String.format uses the default locale for the decimal separator.
     */
    private fun formatSize(size: Long): String {
        return when {
            size > 1024 * 1024 * 1024 -> {
                String.format("%.2fGB", size.toFloat() / (1024 * 1024 * 1024))
            }
            size > 1024 * 1024 -> {
                String.format("%.2fMB", size.toFloat() / (1024 * 1024))
            }
            size > 1024 -> {
                String.format("%.2fKB", size.toFloat() / 1024)
            }
            else -> "${size}B"
        }
    }

    fun displayMemoryInfo(activity: Activity): String {
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var mi = ActivityManager.MemoryInfo()
        // getMemoryInfo fills mi in place.
        am.getMemoryInfo(mi)
        return "${formatSize(mi.availMem)} / ${formatSize(mi.totalMem)}"
    }

}
