/*
 * Shows a centred consent popup whose text links to the privacy and user agreement pages through
 * the two span classes. Tapping agree stores MK_AGREE_PROTOCOL as true in the default MMKV, calls
 * App.initThirdSDK and closes the popup. Tapping disagree exits the app. Both spans are created
 * once per dialog and are attached when onCreate builds the text.
 */
package com.peldarex.clock.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SpanUtils
import com.peldarex.clock.App
import com.peldarex.clock.R
import com.lxj.xpopup.core.CenterPopupView
import com.tencent.mmkv.MMKV

class AppProtocolDialog(context: Context) : CenterPopupView(context), View.OnClickListener {

    private val privacyClickableSpan = PrivacyClickableSpan(context)

    private val agreementClickableSpan = AgreementClickableSpan(context)

    /**
     * The width is the display's real pixel width minus 120. For example, 1080 px gives 960. If no
     * WindowManager is obtained, the result is -1 - 120 = -121.
     */
    override fun getMaxWidth(): Int {
        val windowManager = Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val width = windowManager?.let {
            val point = Point()
            it.defaultDisplay.getRealSize(point)
            point.x
        } ?: -1
        return width - 120
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_app_protocol
    }

    override fun onCreate() {
        super.onCreate()
        val tvContent = findViewById<TextView>(R.id.tv_content)
        val tvDisagree = findViewById<TextView>(R.id.tv_disagree)
        val tvAgree = findViewById<TextView>(R.id.tv_agree)
        SpanUtils.with(tvContent).apply {
            append("欢迎使用我们的产品，在您使用产品前，请你认真阅读并了解产品的")
            append("《隐私协议》")
                .setForegroundColor(Color.parseColor("#02B4B4"))
                .setClickSpan(privacyClickableSpan)
            append("及")
            append("《用户协议》")
                .setForegroundColor(Color.parseColor("#02B4B4"))
                .setClickSpan(agreementClickableSpan)
            append("点击同意即表示你已阅读并同意全部条款")
        }.create()
        tvDisagree.setOnClickListener(this)
        tvAgree.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_disagree -> {
                AppUtils.exitApp()
            }

            R.id.tv_agree -> {
                // The flag is written before the SDK init call, so the stored consent is already
                // in place even if that call throws.
                MMKV.defaultMMKV()?.putBoolean("MK_AGREE_PROTOCOL", true)
                App.initThirdSDK()
                dismiss()
            }
        }
    }
}
