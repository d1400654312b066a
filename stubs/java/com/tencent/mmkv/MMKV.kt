// Stand-in for Tencent's MMKV key-value store: the same calls, kept in the SharedPreferences "mmkv".
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import java.io.File

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean): MMKV {
        prefs.edit().putBoolean(key, value).commit()
        return this
    }

    fun getString(key: String, def: String?): String? = prefs.getString(key, def)

    /** A null value removes the key. */
    fun putString(key: String, value: String?): MMKV {
        if (value == null) prefs.edit().remove(key).commit() else prefs.edit().putString(key, value).commit()
        return this
    }

    companion object {
        private var default: MMKV? = null

        /** Opens the store; returns the directory it lives in. */
        fun initialize(context: Context): String {
            val app = context.applicationContext
            default = MMKV(app.getSharedPreferences("mmkv", Context.MODE_PRIVATE))
            return File(app.applicationInfo.dataDir, "shared_prefs").path
        }

        /** Null until initialize has run. */
        fun defaultMMKV(): MMKV? = default
    }
}
