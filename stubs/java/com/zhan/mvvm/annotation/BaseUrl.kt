// Stand-in for the MVVM library's BaseUrl: the base URL RetrofitFactory builds a service on.
package com.zhan.mvvm.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BaseUrl(val value: String)
