package com.peldarex.clock.config

import com.blankj.utilcode.util.GsonUtils
import com.peldarex.clock.bean.TimeSourceBean
import com.tencent.mmkv.MMKV

object AppConfig {
    private const val MK_SELECT_TIME_SOURCE = "MK_SELECT_TIME_SOURCE"

    // Kept as JSON in MMKV, so the choice survives restarts; null clears it.
    var sSelectTimeSource: TimeSourceBean?
        get() = MMKV.defaultMMKV()?.getString(MK_SELECT_TIME_SOURCE, null)
            ?.let { GsonUtils.fromJson(it, TimeSourceBean::class.java) }
        set(value) {
            MMKV.defaultMMKV()?.putString(MK_SELECT_TIME_SOURCE, value?.let { GsonUtils.toJson(it) })
        }
}
