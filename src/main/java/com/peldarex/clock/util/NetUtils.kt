/*
 * Builds a one-line description of the current connection. Checks run in order and the first match
 * returns: an error string when offline, "operator type" for mobile data, a permission tip without
 * fine location, then the Wi-Fi SSID or an error string.
 */
package com.peldarex.clock.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

import com.blankj.utilcode.util.Utils

import com.blankj.utilcode.util.NetworkUtils
import com.peldarex.clock.R
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

object NetUtils {
    fun getNetworkInfo(activity: Activity): String {
        val networkInfo = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (networkInfo == null || !networkInfo.isConnected) {
            return activity.getString(R.string.str_network_error)
        }
        // Only an active mobile network takes this branch; any other type falls through to the
        // Wi-Fi checks.
        val mobileInfo = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (mobileInfo != null && mobileInfo.isAvailable && mobileInfo.type == ConnectivityManager.TYPE_MOBILE) {
            // With no TelephonyManager the name is empty, so the result starts with a space.
            val manager = Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val name = if (manager == null) "" else manager.networkOperatorName
            // network type name without its "NETWORK_" style prefix
            val type = NetworkUtils.getNetworkType().toString().run {
                // When there is no underscore, lastIndexOf gives -1, so the substring starts at 0
                // and keeps the whole name.
                substring(lastIndexOf("_") + 1)
            }
            return "$name $type"
        }
        // Reading the SSID needs fine location permission, so this check comes before any Wi-Fi
        // lookup.
        if (!XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
            return activity.getString(R.string.str_common_permission_tip)
        }
        val wifiManager = activity.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            return activity.getString(R.string.str_network_error)
        }
        val wifiInfo = wifiManager.connectionInfo
        // UNKNOWN_SSID is what the platform returns when the SSID cannot be read.
        if (wifiInfo != null && wifiInfo.ssid != WifiManager.UNKNOWN_SSID) {
            // The SSID arrives wrapped in double quotes; dropping the first and last characters
            // turns "\"home\"" into home.
            return wifiInfo.ssid.substring(1, wifiInfo.ssid.length - 1)
        }
        return activity.getString(R.string.str_network_ssid_error)
    }
}
