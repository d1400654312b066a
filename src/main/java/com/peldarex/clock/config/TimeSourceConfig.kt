/*
 * Holds the SOURCE_JD request URL as a compile-time constant string.
 */
package com.peldarex.clock.config

object TimeSourceConfig {
    const val SOURCE_JD = "https://api.m.jd.com/client.action?functionId=queryMaterialProducts&client=wh5"
}
