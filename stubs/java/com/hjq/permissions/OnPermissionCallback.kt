// Stand-in for XXPermissions' OnPermissionCallback: gets the granted permissions and whether all were granted.
package com.hjq.permissions

fun interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>, allGranted: Boolean)
}
