/*
 * Holds the base URL and endpoint paths that the Retrofit service annotations reference.
 */
package com.peldarex.clock.http.common

object API {
    const val BASE_URL: String = "https://platform.example"

    object COMMON {

        /*应用升级*/
        const val API_CHECK_UPDATE: String = "/prod-api/clock/update/check"
    }
}
