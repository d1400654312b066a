// Stand-in for XXPermissions' IPermissionInterceptor and its request fragment: asks the system through a headless Fragment.
package com.hjq.permissions

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface IPermissionInterceptor {
    fun launchPermissionRequest(activity: FragmentActivity, permissions: List<String>, callback: OnPermissionCallback) {
        val fragment = PermissionFragment()
        fragment.permissions = permissions
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss()
    }
}

/** Requests its permissions once added, reports the answer and removes itself. */
class PermissionFragment : Fragment() {
    var permissions: List<String> = emptyList()
    var callback: OnPermissionCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        requestPermissions(permissions.toTypedArray(), 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val granted = permissions.filterIndexed { i, _ -> grantResults[i] == PackageManager.PERMISSION_GRANTED }
        // Here onGranted is called even when nothing was granted, and denials get no call of their
        // own. XXPermissions reports them through the callback's onDenied.
        callback?.onGranted(granted.toMutableList(), granted.size == this.permissions.size)
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
