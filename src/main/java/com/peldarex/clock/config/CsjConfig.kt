package com.peldarex.clock.config

object CsjConfig {
    const val APP_ID = "5418702"

    private val AD_CODES = mapOf(
        "CODE_SPLASH_STARTUP" to "888512037",
        "CODE_BANNER_MAIN" to "951366480",
        "CODE_BANNER_TIME_SOURCE" to "951366492",
        "CODE_FULL_SCREEN_MAIN" to "951366517",
        "CODE_REWARD_VIDEO_MAIN" to "951366531",
    )

    /**
     * The ad slot id for a code name; an unknown name throws NoSuchElementException.
     */
    fun getAdCode(name: String): String = AD_CODES.getValue(name)
}
