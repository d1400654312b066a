/*
 * Hosts a web page in a WebView built by WebViewHelper inside browser_ll_main, with subclasses
 * supplying only the address through url. initData builds the helper and stores it in mByWebView,
 * and every later lifecycle, key and result callback reads that field, so initData must run first.
 * Page titles flow back through onTitleProgressCallback into the toolbar, and file chooser results
 * come in through onActivityResult.
 */
package com.peldarex.clock.browser

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.peldarex.clock.R
import com.peldarex.clock.browser.js.AndroidInterface
import com.peldarex.clock.common.base.BaseActivity
import com.peldarex.clock.common.log.KLog
import com.peldarex.clock.common.util.TbarUtils

import web.browser.helper.WebEventCallback
import web.browser.helper.WebViewHelper

/**
 * UI：webView 浏览器
 */
abstract class BrowserActivity : BaseActivity() {
    /**
     * Assigned only at the end of initData; because it is lateinit, any read before that throws.
     */
    private lateinit var mByWebView: WebViewHelper

    override fun getLayoutId(): Int {
        return R.layout.activity_browser
    }

    override fun initData() {
        super.initData()

        KLog.i("浏览器加载网页: $url")

        val builder: WebViewHelper.Builder = WebViewHelper.Builder(this)
        builder.isShowProgress = true
        val mLayoutMain = findViewById<LinearLayout>(R.id.browser_ll_main)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        builder.webContainer = mLayoutMain
        builder.layoutParams = params
        // 进度条颜色
        val progressColor = ContextCompat.getColor(this, R.color.web_progress)
        builder.progressStartColor = progressColor
        builder.progressEndColor = progressColor
        builder.progressHeight = 3
        builder.titleProgressCallback = onTitleProgressCallback
        // Page scripts reach this object under the name htmlback, which is set on the next line.
        val androidInterface = AndroidInterface(this, this)
        builder.jsInterfaceName = "htmlback"
        builder.jsInterface = androidInterface
        val myWebView = WebViewHelper(builder, null)
        myWebView.webView.loadUrl(url)
        val progressBar = myWebView.progressBar
        // Before the page reports any progress, the bar is made visible and set back to zero.
        if (progressBar != null) {
            progressBar.isShow = true
            progressBar.visibility = View.VISIBLE
            progressBar.progress = 0f
            progressBar.update(false)
        }
        // Page state is reset here and again before each goBack in onKeyDown, so each navigation
        // starts from the same state.
        myWebView.resetPageState()
        mByWebView = myWebView
    }

    override fun initView() {
        super.initView()
        // The toolbar starts with the app name, and onReceivedTitle later replaces it with the
        // page title.
        TbarUtils.init(this, getString(R.string.app_name), true)
    }

    /**
     * Only request code 2 with a pending filePathCallback is handled. The page always gets an
     * answer: one Uri when a file was picked with RESULT_OK, otherwise an empty array.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val chromeHelper = mByWebView.chromeHelper
        if (chromeHelper != null && requestCode == 2 && chromeHelper.filePathCallback != null) {
            // 把文件选择结果回传给网页
            val data: Uri? = if (intent != null && resultCode == RESULT_OK) {
                intent.data
            } else {
                null
            }
            if (data != null) {
                chromeHelper.filePathCallback.onReceiveValue(arrayOf(data))
            } else {
                chromeHelper.filePathCallback.onReceiveValue(emptyArray())
            }
            // Cleared after answering so a later result cannot answer the same request twice.
            chromeHelper.filePathCallback = null
        }
    }

    /**
     * The WebView is removed from its parent before destroy, as WebView requires. Loading blank
     * content and stopLoading halt the page, and clearing both clients stops callbacks into this
     * activity. super.onDestroy runs last.
     */
    override fun onDestroy() {
        val chromeHelper = mByWebView.chromeHelper
        if (chromeHelper != null) {
            chromeHelper.fullscreenContainer?.removeAllViews()
        }
        val webView = mByWebView.webView
        if (webView != null) {
            val parent = webView.parent as ViewGroup?
            parent?.removeView(mByWebView.webView)
            mByWebView.webView.removeAllViews()
            mByWebView.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mByWebView.webView.stopLoading()
            mByWebView.webView.setWebChromeClient(null)
            mByWebView.webView.setWebViewClient(null)
            mByWebView.webView.destroy()
            mByWebView.webView = null
        }
        super.onDestroy()
    }

    /**
     * 获取URL
     */
    abstract val url: String

    /**
     * Back first leaves fullscreen video, then steps back in page history. Only when neither
     * applies does the default handling run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val chromeHelper = mByWebView.chromeHelper
            if (chromeHelper.customView != null) {
                // 退出全屏播放
                chromeHelper.onHideCustomView()
                handled = true
            } else if (mByWebView.webView.canGoBack()) {
                mByWebView.resetPageState()
                mByWebView.webView.goBack()
                handled = true
            }
        }
        if (handled) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume must
        // call resumeTimers to restore them.
        mByWebView.webView.onPause()
        mByWebView.webView.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        mByWebView.webView.onResume()
        mByWebView.webView.resumeTimers()
    }

    /**
     * 标题和进度条监听
     */
    private val onTitleProgressCallback: WebEventCallback = object : WebEventCallback {
        // Only the title event acts: orientation returns false and progress is ignored.
        override fun onHandleScreenOrientation(isShow: Boolean): Boolean {
            return false
        }

        override fun onProgressChanged(newProgress: Int) {
        }

        override fun onReceivedTitle(title: String) {
            // 设置标题
            TbarUtils.init(this@BrowserActivity, title, true)
        }
    }
}
