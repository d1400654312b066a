/*
 * Supplies Retrofit's OkHttp client, built by BaseOkHttpClient with a CommonInterceptor, so
 * requests made through this config pass that interceptor.
 */
package com.peldarex.clock.http.config

import com.peldarex.clock.http.intercept.CommonInterceptor
import com.zhan.mvvm.http.BaseOkHttpClient
import com.zhan.mvvm.http.BaseRetrofitConfig

import okhttp3.OkHttpClient

class DefaultRetrofitConfig : BaseRetrofitConfig() {

    override fun initOkHttpClient(): OkHttpClient {
        return BaseOkHttpClient.create(CommonInterceptor())
    }
}
