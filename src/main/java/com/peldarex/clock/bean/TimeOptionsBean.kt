package com.peldarex.clock.bean

/**
 * 时间选项配置实体
 * @param advanceTime 是否提前时间
 * @param manualOffsetTime 手动设置的时间偏移量
 * @param targetTimeMillis 指定的目标时间戳(毫秒数)
 */
data class TimeOptionsBean(
    val advanceTime: Boolean,
    val manualOffsetTime: Int,
    val targetTimeMillis: Long?
)
