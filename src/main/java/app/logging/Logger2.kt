/*
 * Singleton logger that stamps each message with level, time, sequence number, thread, tag and
 * calling method, then hands it to a background executor. Formatter and logger pairs must be
 * registered before executor is assigned. Logging then needs config to be set, and write sends
 * every message through each registered pair. Callers use the named wrappers, most of which log at
 * DEBUG.
 */
package app.logging

import android.util.Log
import app.logging2.AbstractLogger
import app.logging3.LogFormatter
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicLong

object Logger2 {
    val TAG = Logger2::class.java.canonicalName
    /**
     * Maps each formatter to the one logger that writes its output; access is guarded by locking
     * on the map itself, here and in write.
     */
    val registry = HashMap<LogFormatter, AbstractLogger>()
    /**
     * Gives every log call a distinct, increasing number across threads.
     */
    val sequence = AtomicLong(0)
    /**
     * While null, log writes nothing and only emits an Android warning.
     */
    var config: LogSettings? = null

    /**
     * While null, enabled log calls still build their params but write nothing; once set, register
     * refuses new pairs.
     */
    var executor: ExecutorService? = null

    fun register(formatter: LogFormatter, logger: AbstractLogger) {
        if (executor != null) {
            throw RuntimeException("registration should be done before init()")
        } else {
            synchronized(registry) {
                // A formatter that is already registered keeps its first logger, and later
                // registrations for it are ignored.
                if (registry[formatter] == null) {
                    registry[formatter] = logger
                }
            }
        }
    }

    fun debug(tag: String, vararg message: Any) {
        log(LogLevel.DEBUG, tag, *message)
    }

    fun error(tag: String, vararg message: Any) {
        log(LogLevel.ERROR, tag, *message)
    }

    fun log(level: LogLevel, tag: String, vararg message: Any) {
        val settings = config
        if (settings != null) {
            // A disabled config drops messages silently; the message level is not compared with
            // settings.level here.
            if (settings.enabled) {
                // Thread name and stack are read on the calling thread because they would differ
                // on the executor; only formatting and writing run later.
                val caller = Thread.currentThread().stackTrace
                val callMethod = if (caller.size >= 4) caller[4].methodName else "unknown"
                val seq = sequence.incrementAndGet()
                val timestamp = System.currentTimeMillis()
                // Params alternate key and value in the order lvl, tim, seq, thd, mod, mtd, and
                // formatters receive them as strings in that order.
                val params = arrayOf(
                    "lvl",
                    level,
                    "tim",
                    timestamp,
                    "seq",
                    seq,
                    "thd",
                    Thread.currentThread().name,
                    "mod",
                    tag,
                    "mtd",
                    callMethod
                )
                val thisCoolParams = params.map { it?.toString() ?: "null" }.toTypedArray()
                // A missing or shut-down executor drops the message with no warning.
                executor?.let { e ->
                    if (!e.isShutdown) {
                        e.execute { write(level, thisCoolParams, message) }
                    }
                }
            }
        } else {
            Log.w(TAG, "an attempt was made to log without valid log config")
        }
    }
    /**
     * Like debug; the short wrappers d, log and printCH also log at DEBUG, and logE logs at ERROR.
     */
    fun d(tag: String, vararg message: Any) {
        log(LogLevel.DEBUG, tag, *message)
    }

    fun info(tag: String, vararg message: Any) {
        log(LogLevel.INFO, tag, *message)
    }

    fun log(tag: String, vararg message: Any) {
        log(LogLevel.DEBUG, tag, *message)
    }

    fun logE(tag: String, vararg message: Any) {
        log(LogLevel.ERROR, tag, *message)
    }

    fun printCH(tag: String, vararg message: Any) {
        log(LogLevel.DEBUG, tag, *message)
    }

    /**
     * Runs on the executor: each registered formatter turns the params and message into one line,
     * which its logger writes.
     */
    private fun write(level: LogLevel, params: Array<String>, message: Array<out Any>) {
        // Copies the entries under the lock, so formatting and writing run without holding it.
        val pairs = synchronized(registry) { registry.entries.toList() }
        for ((formatter, logger) in pairs) {
            // A formatter that returns null skips only its own logger for this message.
            logger.log(level, formatter.format(params, *message) ?: continue)
        }
    }
}
