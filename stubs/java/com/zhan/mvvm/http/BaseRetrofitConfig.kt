// Stand-in for the MVVM library's BaseRetrofitConfig: supplies the OkHttpClient RetrofitFactory uses.
package com.zhan.mvvm.http

import okhttp3.OkHttpClient

abstract class BaseRetrofitConfig {
    abstract fun initOkHttpClient(): OkHttpClient
}
