/*
 * Lazily builds one shared ApiService through RetrofitFactory on first access.
 */
package com.peldarex.clock.http.common

import com.zhan.mvvm.http.RetrofitFactory

object ServiceFactory {
    val apiService: ApiService by lazy { RetrofitFactory.create(ApiService::class.java) }
}
