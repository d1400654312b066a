package com.peldarex.clock.bean

/**
 * 时间源配置实体
 * @param icon 时间源图标资源ID
 * @param title 时间源名称
 * @param url 时间源API地址
 */
data class TimeSourceBean(
    val icon: Int,
    val title: String,
    val url: String,
){
    var selected: Boolean = false
    /**
     * Both are in milliseconds and stay 0 until a Date header parses.
     */
    var delay: Long = 0L
    var offset: Long = 0L
}
