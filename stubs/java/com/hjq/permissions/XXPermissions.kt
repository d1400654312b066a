// Stand-in for the XXPermissions library: checks permissions with the system and requests the missing ones.
package com.hjq.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

class XXPermissions private constructor(private val context: Context) {
    private val permissions = mutableListOf<String>()
    private var interceptor: IPermissionInterceptor? = null

    fun permission(p: String): XXPermissions {
        permissions.add(p)
        return this
    }

    fun interceptor(i: IPermissionInterceptor): XXPermissions {
        interceptor = i
        return this
    }

    /** Calls back at once when all are granted, else has the interceptor ask the system. */
    fun request(callback: OnPermissionCallback) {
        if (isGranted(context, *permissions.toTypedArray())) {
            callback.onGranted(permissions.toMutableList(), true)
            return
        }
        (interceptor ?: object : IPermissionInterceptor {})
            .launchPermissionRequest(context as FragmentActivity, permissions.toList(), callback)
    }

    companion object {
        fun isGranted(context: Context, vararg permissions: String): Boolean = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        fun with(context: Context): XXPermissions = XXPermissions(context)
    }
}
