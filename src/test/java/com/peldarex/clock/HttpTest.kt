/*
 * Robolectric tests of the HTTP layer against a local mock server. They cover the update check at
 * startup and its dialog, the interceptor's headers and JSON body merge, the OkHttpUtils get, post
 * and postSync calls, and the parsing of code/data envelopes. Paths under /prod-api get the
 * current update string and all other paths get echo. A test changes the update answer by
 * assigning update before it creates the activity.
 */
package com.peldarex.clock

import android.app.DownloadManager
import android.view.View
import com.google.gson.JsonParser
import com.lxj.xpopup.impl.ConfirmPopupView
import com.peldarex.clock.http.bean.BaseResponse
import com.peldarex.clock.http.bean.rsp.AppUpdateRsp
import com.peldarex.clock.http.config.DefaultRetrofitConfig
import com.peldarex.clock.page.MainActivity
import com.peldarex.clock.util.OkHttpUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.util.TimeZone
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HttpTest {
    /**
     * This is a var so a test can swap the update-check answer; the responder reads it again on
     * every request.
     */
    private var update = """{"code":200,"data":{"versionDesc":"修复问题","fileUrl":"http://127.0.0.1/clock.apk"}}"""

    @get:Rule
    val local = LocalServer { MockResponse().setBody(if (it.path!!.startsWith("/prod-api")) update else "echo") }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun updateCheckOpensTheDialogAndConfirmDownloads() {
        val main = main()
        // The check answers asynchronously at startup, so the test waits until the confirm popup
        // exists.
        waitFor { main.popup<ConfirmPopupView>() != null }
        val request = local.server.takeRequest()
        // The startup check is a POST to the clock update-check path under /prod-api.
        assertEquals("POST /prod-api/clock/update/check", "${request.method} ${request.path}")
        val popup = main.popup<ConfirmPopupView>()!!
        // The popup body shows the versionDesc from the response.
        assertEquals("修复问题", popup.text(com.lxj.xpopup.R.id.xpopup_content))
        popup.findViewById<View>(com.lxj.xpopup.R.id.xpopup_confirm).performClick()
        val downloads = shadowOf(main.getSystemService(DownloadManager::class.java))
        // Confirming enqueues exactly one DownloadManager request for the response's fileUrl.
        assertEquals(1, downloads.requestCount)
        assertEquals("http://127.0.0.1/clock.apk", shadowOf(downloads.getRequest(0)).uri.toString())
    }

    @Test
    fun failedOrEmptyUpdateAnswersOpenNoDialog() {
        // Three answers open no dialog: code 500 even with data, code 200 without data, and text
        // that is not JSON.
        for (answer in listOf("""{"code":500,"data":{"fileUrl":"x"}}""", """{"code":200}""", "not json")) {
            update = answer
            val main = main()
            // takeRequest waits up to 5 s, so each new activity is shown to have sent its check
            // before the test looks for a dialog.
            assertNotNull(local.server.takeRequest(5, TimeUnit.SECONDS))
            // The short sleep and idle() let any dialog the answer would post appear, so its
            // absence means something.
            Thread.sleep(300)
            idle()
            assertNull(main.popup<ConfirmPopupView>())
        }
    }

    @Test
    fun interceptorAddsHeadersAndMergesTheJsonBody() {
        val utils = OkHttpUtils()
        // postSync returns the response body as a string.
        assertEquals("echo", utils.postSync(local.server.url("/post").toString(), """{"channel":"c1","extra":1}"""))
        val post = local.server.takeRequest()
        // The interceptor adds a timeZone header holding the default zone id, plus timeStamp and
        // language headers.
        assertEquals(TimeZone.getDefault().id, post.getHeader("timeZone"))
        assertNotNull(post.getHeader("timeStamp"))
        assertNotNull(post.getHeader("language"))
        // The body sent is the caller's JSON with package and version added: channel c1 and extra
        // 1 stay as given.
        val body = JsonParser.parseString(post.body.readUtf8()).asJsonObject
        assertEquals("c1", body["channel"].asString)
        assertEquals(1, body["extra"].asInt)
        assertEquals("com.peldarex.clock", body["package"].asString)
        assertEquals("1.0.0", body["version"].asString)

        // A form body sent through the Retrofit config's client reaches the server unchanged as
        // a=1; it is not merged into JSON.
        val client = DefaultRetrofitConfig().initOkHttpClient()
        val form = FormBody.Builder().add("a", "1").build()
        client.newCall(Request.Builder().url(local.server.url("/form")).post(form).build()).execute().close()
        assertEquals("a=1", local.server.takeRequest().body.readUtf8())
    }

    @Test
    fun okHttpUtilsGetAndPostAnswerThroughTheCallback() {
        // The callback runs off the test thread, so answers go into a blocking queue polled with a
        // 5 s limit. onFailure does nothing, so a failed call shows up as a null poll and a failed
        // assertion.
        val answers = ArrayBlockingQueue<String>(2)
        val callback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) {
                answers.add("${call.request().method()} ${response.body()!!.string()}")
            }
        }
        OkHttpUtils().get(local.server.url("/get").toString(), callback)
        assertEquals("GET echo", answers.poll(5, TimeUnit.SECONDS))
        val get = local.server.takeRequest()
        assertNotNull(get.getHeader("timeStamp"))
        // GET carries the timeStamp header as well, but it has no body.
        assertEquals(0L, get.bodySize)
        OkHttpUtils().post(local.server.url("/post").toString(), "{}", callback)
        assertEquals("POST echo", answers.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun parsingKeepsOnlyDataOfCode200() {
        val utils = OkHttpUtils()
        // parseData returns the data member as JSON text only when code is 200; code 500 or an
        // empty string gives null.
        assertEquals("""{"fileUrl":"u"}""", utils.parseData("""{"code":200,"data":{"fileUrl":"u"}}"""))
        assertNull(utils.parseData("""{"code":500,"data":{}}"""))
        assertNull(utils.parseData(""))
        // parseJson turns data into the requested type, generic lists included. A null data member
        // or a code other than 200 gives null.
        assertEquals("u", utils.parseJson<AppUpdateRsp>("""{"code":200,"data":{"fileUrl":"u"}}""")!!.fileUrl)
        assertEquals(listOf(1, 2), utils.parseJson<List<Int>>("""{"code":200,"data":[1,2]}"""))
        assertNull(utils.parseJson<AppUpdateRsp>("""{"code":200,"data":null}"""))
        assertNull(utils.parseJson<AppUpdateRsp>("""{"code":404,"data":{}}"""))
        // isSuccess is true for code 200. With the one-argument constructor, the default code does
        // not count as success.
        assertTrue(BaseResponse<Any>(null, 200).isSuccess())
        assertFalse(BaseResponse<Any>(null).isSuccess())
    }
}
