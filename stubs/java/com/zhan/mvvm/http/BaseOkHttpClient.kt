// Stand-in for the MVVM library's BaseOkHttpClient: an OkHttpClient with the given interceptor and timeouts.
// When the system property clock.server (e.g. http://127.0.0.1:8080) is set, every request goes to its scheme, host and port.
package com.zhan.mvvm.http

import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object BaseOkHttpClient {
    fun create(interceptor: Interceptor): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val server = System.getProperty("clock.server")
            val request = chain.request()
            if (server.isNullOrEmpty()) {
                chain.proceed(request)
            } else {
                val to = HttpUrl.get(server)
                val url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
        }
        .addInterceptor(interceptor)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
}
