/*
 * Log severities, each with a numeric priority rising by 50 from VERBOSE to ASSERT.
 */
package app.logging

enum class LogLevel(val priority: Int) {
    VERBOSE(100),
    DEBUG(150),
    INFO(200),
    WARN(250),
    ERROR(300),
    ASSERT(350)
}
