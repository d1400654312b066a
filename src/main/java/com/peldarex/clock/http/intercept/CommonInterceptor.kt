/*
 * Adds timestamp, language and time-zone headers to each request. Non-POST and form POST requests
 * then proceed unchanged apart from those headers. Any other POST has its body rebuilt as JSON:
 * fixed channel, package and version fields, merged with the fields of the original JSON object.
 * For these rewritten POSTs, the response body is read fully into a string and wrapped again, so
 * the returned response still has a readable body.
 */
package com.peldarex.clock.http.intercept

import android.content.res.Resources

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

import java.io.IOException
import java.util.TimeZone

/**
 * 通过拦截器动态修改公共参数
 */
class CommonInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val method = request.method()
        val builder = request.newBuilder()
        //固定写入公共头信息,识别客户端
        builder.header("timeStamp", System.currentTimeMillis().toString())
        // Uses the first system locale, not the app's locale, for example "en_US".
        builder.header("language", Resources.getSystem().configuration.locales[0].toString())
        builder.header("timeZone", TimeZone.getDefault().id)
        if ("POST" != method) { //不是post不用过多处理
            return chain.proceed(builder.build())
        }

        //这里就是post请求
        val body = request.body()
        if (body is FormBody) { //表单提交
            return chain.proceed(builder.build())
        }

        //现在只支持post请求json方式,进行处理
        val jsonObject = JsonObject()
        jsonObject.add("channel", JsonPrimitive(""))
        jsonObject.add(
            "package",
            Utils.getApp().packageName?.let { JsonPrimitive(it) }
                ?: JsonNull.INSTANCE
        )
        jsonObject.add(
            "version",
            AppUtils.getAppVersionName()?.let { JsonPrimitive(it) }
                ?: JsonNull.INSTANCE
        )
        if (null != body) {
            val buffer = Buffer()
            body.writeTo(buffer)
            val objStr = buffer.readUtf8()
            // Empty body text parses to null, which leaves only the fixed fields.
            val params: JsonObject? = GsonUtils.getGson().fromJson(
                objStr,
                JsonObject::class.java
            )
            if (null != params) {
                // Original fields are added after the fixed ones, so a body key such as "version"
                // overrides the injected value.
                for ((key, value) in params.entrySet()) {
                    jsonObject.add(key, value)
                }
            }
        }

        val jsonString: String = GsonUtils.getGson().toJson(jsonObject)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), jsonString)
        // Replaces the body; the method stays POST and the content type becomes application/json.
        builder.method("POST", requestBody)
        //拦截链尾部执行请求
        val response = chain.proceed(builder.build())


        //这模式是进行解析
        val responseBody = response.body()
        // string() consumes the body, so it must be wrapped again below; a missing body becomes an
        // empty string.
        val responseBodyString = responseBody?.string() ?: ""

        // Rebuilds the response with the buffered text so later readers can still consume it.
        return response.newBuilder()
            .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyString))
            .build()
    }
}
