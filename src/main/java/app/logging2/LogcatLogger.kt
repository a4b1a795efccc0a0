/*
 * Sends log messages to logcat at the matching Android priority, splitting an optional tag off the
 * text and breaking long text into pieces.
 */
package app.logging2

import android.util.Log
import app.logging.LogLevel
import app.logging.LogSettings

class LogcatLogger(config: LogSettings) : AbstractLogger(config) {

    override fun log(logLevel: LogLevel, message: String) {
        if (level.priority <= logLevel.priority) {
            // Only the first '#' splits, so "Net#a#b" gives tag "Net" and text "a#b", and a
            // leading '#' gives an empty tag.
            val tagIndex = message.indexOf("#")

            val tag: String

            val msg: String
            if (tagIndex != -1) {
                // TAG
                tag = message.substring(0, tagIndex)
                msg = message.substring(tagIndex + 1, message.length)
            } else {
                tag = "unknown"
                msg = message
            }

            // break message into chunks of 4000 characters
            val messages = msg.chunked(4000)

            // Each piece becomes its own logcat entry; for example, 9000 characters are logged as
            // 4000, 4000 and 1000, and empty text yields no pieces, so nothing is logged.
            for (chunkedMessage in messages) {
                when (logLevel) {
                    LogLevel.VERBOSE -> Log.v(tag, chunkedMessage)
                    LogLevel.DEBUG -> Log.d(tag, chunkedMessage)
                    LogLevel.INFO -> Log.i(tag, chunkedMessage)
                    LogLevel.WARN -> Log.w(tag, chunkedMessage)
                    LogLevel.ERROR -> Log.e(tag, chunkedMessage)
                    LogLevel.ASSERT -> Log.wtf(tag, chunkedMessage)
                }
            }
        }
    }
}
