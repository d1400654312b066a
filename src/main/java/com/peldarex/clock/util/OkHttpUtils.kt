/*
 * Wraps one OkHttpClient from DefaultRetrofitConfig for JSON-over-HTTP calls. get and post enqueue
 * and report through the caller's Callback, while postSync blocks and returns the raw body.
 * parseData and parseJson unwrap a response envelope whose "code" must be 200, returning its
 * "data" as JSON text or as a Gson-decoded T, and null otherwise.
 */
package com.peldarex.clock.util

import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils

import com.peldarex.clock.http.config.DefaultRetrofitConfig
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import java.io.IOException

class OkHttpUtils {

    /**
     * Each OkHttpUtils instance builds its own client.
     */
    private var mOkHttpClient: OkHttpClient = DefaultRetrofitConfig().initOkHttpClient()

    fun get(url: String, callBack: Callback) {
        val request = Request.Builder().url(url).method("GET", null).build()
        mOkHttpClient.newCall(request).enqueue(callBack)
    }

    /**
     * Runs on the calling thread, so on Android it belongs off the main thread; returns null when
     * the response has no body.
     */
    @Throws(IOException::class)
    fun postSync(url: String, json: String): String? {
        val body = RequestBody.create(MediaType.parse("application/json"), json)
        val request: Request = Request.Builder().url(url).method("POST", body).build()
        return mOkHttpClient.newCall(request).execute().body()?.string()
    }

    fun post(url: String, json: String, callBack: Callback) {
        val body = RequestBody.create(MediaType.parse("application/json"), json)
        val request: Request = Request.Builder().url(url).method("POST", body).build()
        mOkHttpClient.newCall(request).enqueue(callBack)
    }

    fun parseData(json: String): String? {
        if (TextUtils.isEmpty(json)) return null
        // A top-level array or primitive makes this cast throw.
        val jObject = JsonParser().parse(json) as JsonObject
        // The "data" test is a substring check on the raw text, not a key lookup.
        if (jObject["code"].asInt != 200 || !json.contains("data")) return null
        return jObject["data"].toString()
    }

    /**
     * Reified T lets TypeToken capture the caller's concrete type, e.g. parseJson<List<Foo>>(s).
     */
    inline fun <reified T> parseJson(json: String): T? {
        if (TextUtils.isEmpty(json)) return null
        val jObject = JsonParser().parse(json) as JsonObject
        if (jObject["code"].asInt != 200 || !json.contains("data")) {
            return null
        }
        val jElement = jObject["data"] ?: return null
        // Only object or array data is decoded; primitive or JSON null data yields null.
        when (jElement) {
            is JsonObject -> {
                return GsonUtils.getGson().fromJson(jElement.toString(), object : TypeToken<T>() {}.type)
            }
            is JsonArray -> {
                return GsonUtils.getGson().fromJson(jElement.toString(), object : TypeToken<T>() {}.type)
            }
            else -> return null
        }
    }
}
