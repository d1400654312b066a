/*
 * Declares the update-check endpoint as a suspending POST with no parameters, returning
 * AppUpdateRsp wrapped in BaseResponse.
 */
package com.peldarex.clock.http.common

import com.peldarex.clock.http.bean.BaseResponse
import com.peldarex.clock.http.bean.rsp.AppUpdateRsp
import com.zhan.mvvm.annotation.BaseUrl

import retrofit2.http.POST

@BaseUrl(API.BASE_URL)
interface ApiService {

    @POST(API.COMMON.API_CHECK_UPDATE)
    suspend fun checkUpdate(): BaseResponse<AppUpdateRsp>
}
