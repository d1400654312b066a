/*
 * Runs the app-update check on viewModelScope, which is cancelled when the ViewModel is cleared,
 * and publishes the repository's response through mAppUpdateResult for observers.
 */
package com.peldarex.clock.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldarex.clock.common.log.KLog
import com.peldarex.clock.http.bean.BaseResponse
import com.peldarex.clock.http.bean.rsp.AppUpdateRsp
import com.peldarex.clock.http.repository.CommonRepository
import kotlinx.coroutines.launch

class CommonViewModel : ViewModel() {

    val mAppUpdateResult = MutableLiveData<BaseResponse<AppUpdateRsp>>()

    /**
     * A failed call is only logged; nothing is posted.
     */
    fun checkAppUpdate() {
        viewModelScope.launch {
            try {
                // postValue delivers the result to observers on the main thread, and each call
                // builds a new CommonRepository.
                mAppUpdateResult.postValue(CommonRepository().checkUpdate())
            } catch (e: Exception) {
                KLog.e("checkAppUpdate failed: $e")
            }
        }
    }
}
