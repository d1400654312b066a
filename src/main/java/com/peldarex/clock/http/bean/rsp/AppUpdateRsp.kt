/*
 * Holds the update-check payload; every field is nullable, so callers must handle missing values.
 */
package com.peldarex.clock.http.bean.rsp

data class AppUpdateRsp(
    val versionCode: Long?,
    val versionName: String?,
    val versionTitle: String?,
    val versionDesc: String?,
    val fileUrl: String?,
    val fileMd5: String?,
)
