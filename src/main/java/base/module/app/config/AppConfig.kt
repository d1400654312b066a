/*
 * Holds two process-wide mutable settings: a nullable channel and a debug flag that starts false.
 */
package base.module.app.config

object AppConfig {
    var channel: String? = null
    var debug: Boolean = false
}
