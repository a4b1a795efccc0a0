/*
 * Base for loggers that keeps the configured level used to filter messages.
 */
package app.logging2

import app.logging.LogLevel
import app.logging.LogSettings

abstract class AbstractLogger(config: LogSettings) {
    protected val level = config.level

    abstract fun log(logLevel: LogLevel, message: String)
}
