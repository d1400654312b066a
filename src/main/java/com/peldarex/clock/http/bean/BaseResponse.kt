/*
 * Wraps a server reply as a KResponse, exposing its payload and message, and treats only code 200
 * as success.
 */
package com.peldarex.clock.http.bean

import com.zhan.mvvm.bean.KResponse

data class BaseResponse<T>(
    var data: T?,
    // default code 为 -1
    var code: Int = -1,
    var msg: String = "",
) : KResponse<T> {

    override fun getKData(): T? = data

    override fun getKMessage(): String = msg

    override fun isSuccess(): Boolean = code == 200
}
