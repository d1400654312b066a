// Stand-in for XXPermissions' Permission constants.
package com.hjq.permissions

object Permission {
    const val ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"
}
