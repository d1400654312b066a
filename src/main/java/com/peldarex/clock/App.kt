/*
 * Sets up the app-wide libraries when the process starts: the utility holder, then MMKV storage,
 * then the MVVM layer with the default Retrofit config. MMKV must be initialized before the
 * agreement flag is read below. The ad SDK starts from onCreate only when that stored flag is
 * true. initThirdSDK is a static companion method that can also be called from other code, and it
 * passes the app name and the configured app id to CsjCore.
 */
package com.peldarex.clock

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.mm.csj.CsjCore
import com.peldarex.clock.config.CsjConfig
import com.peldarex.clock.http.config.DefaultRetrofitConfig
import com.tencent.mmkv.MMKV
import com.zhan.mvvm.KtMvvm

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        MMKV.initialize(this)
        KtMvvm.init(this, DefaultRetrofitConfig())
        // The ad SDK starts only after the user has agreed to the protocol.
        if (MMKV.defaultMMKV()?.getBoolean("MK_AGREE_PROTOCOL", false) == true) {
            initThirdSDK()
        }
    }

    companion object {
        @JvmStatic
        fun initThirdSDK() {
            val app = Utils.getApp()
            CsjCore.instance.init(app, app.getString(R.string.app_name), CsjConfig.APP_ID, false)
        }
    }
}
