// Stand-in for the MVVM library's KResponse: the response shape quickObserveSuccess checks.
package com.zhan.mvvm.bean

interface KResponse<T> {
    fun getKData(): T?
    fun getKMessage(): String?
    fun isSuccess(): Boolean
}
