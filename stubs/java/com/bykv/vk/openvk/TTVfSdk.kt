// Stand-in for the CSJ (Pangle) ad SDK's init side: the config, the SDK entry point and the manager that makes loaders.
package com.bykv.vk.openvk

import android.content.Context
import android.os.Handler
import android.os.Looper

class TTVfConfig(
    val appId: String?,
    val appName: String?,
    val useTextureView: Boolean,
    val allowShowNotify: Boolean,
    val debug: Boolean,
    val directDownloadNetworkType: Int,
    val supportMultiProcess: Boolean,
) {
    class Builder {
        private var appId: String? = null
        private var appName: String? = null
        private var useTextureView = false
        private var allowShowNotify = false
        private var debug = false
        private var directDownloadNetworkType = 0
        private var supportMultiProcess = false

        fun appId(value: String) = apply { appId = value }
        fun appName(value: String) = apply { appName = value }
        fun useTextureView(value: Boolean) = apply { useTextureView = value }
        fun allowShowNotify(value: Boolean) = apply { allowShowNotify = value }
        fun debug(value: Boolean) = apply { debug = value }
        fun directDownloadNetworkType(value: Int) = apply { directDownloadNetworkType = value }
        fun supportMultiProcess(value: Boolean) = apply { supportMultiProcess = value }

        fun build() = TTVfConfig(
            appId, appName, useTextureView, allowShowNotify, debug, directDownloadNetworkType, supportMultiProcess
        )
    }
}

object TTVfSdk {
    private val manager = TTVfManager()

    /**
     * Here the context and config are ignored and success is always posted. The real SDK can
     * report fail instead.
     */
    fun init(context: Context, config: TTVfConfig, callback: InitCallback) {
        Handler(Looper.getMainLooper()).post { callback.success() }
    }

    fun getVfManager() = manager

    interface InitCallback {
        fun success()
        fun fail(code: Int, msg: String?)
    }
}

class TTVfManager {
    fun createVfNative(context: Context) = TTVfNative()
}
