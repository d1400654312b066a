// Stand-in for the MVVM library's RetrofitFactory: a Retrofit service on its @BaseUrl with the registered config's client.
package com.zhan.mvvm.http

import com.zhan.mvvm.KtMvvm
import com.zhan.mvvm.annotation.BaseUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(service.getAnnotation(BaseUrl::class.java)!!.value)
        .client(KtMvvm.retrofitConfig.initOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
