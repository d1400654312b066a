/*
 * Exposes a suspending update check that returns the API service's response for the app update
 * check.
 */
package com.peldarex.clock.http.repository

import com.peldarex.clock.http.bean.BaseResponse
import com.peldarex.clock.http.bean.rsp.AppUpdateRsp
import com.peldarex.clock.http.common.ServiceFactory

class CommonRepository {

    suspend fun checkUpdate(): BaseResponse<AppUpdateRsp> = ServiceFactory.apiService.checkUpdate()

}
