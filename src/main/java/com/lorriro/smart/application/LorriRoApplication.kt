/*
 * Sets up logging and crash reporting when the application process starts. onCreate registers two
 * formatter and logger pairs with Logger2, then configures Logger2 under a lock. If the flag is
 * on, it initialises ACRA from acraBuilder, and it ends with AppStartup.start. The six lateinit
 * fields must be assigned before they are read here, or access throws.
 */
package com.lorriro.smart.application

import app.logging2.FileLogger
import app.logging2.LogcatLogger
import app.config.BooleanConstants
import org.acra.config.CoreConfigurationBuilder
import org.acra.ACRA
import app.di.BaseApplication
import app.logging3.KeyValueLogFormatter
import app.logging3.SimpleLogFormatter
import app.logging.LogSettings
import app.logging.Logger2
import app.util.AppStartup
import java.util.concurrent.Executors

/**
 * Central Application class that extends from [BaseApplication].
 * Contains application level code that is ran once for the entire app lifecycle
 */
open class LorriRoApplication : BaseApplication() {

    lateinit var logConfig: LogSettings
    lateinit var vgEncoder: KeyValueLogFormatter
    lateinit var logcatEncoder: SimpleLogFormatter
    lateinit var fileAppender: FileLogger
    lateinit var logcatAppender: LogcatLogger
    lateinit var acraBuilder: CoreConfigurationBuilder

    override fun onCreate() {
        super.onCreate()

        Logger2.register(vgEncoder, fileAppender)
        Logger2.register(logcatEncoder, logcatAppender)
        // init the Logger2 with the log config
        Logger2.apply {
            synchronized(this) {
                // Holding the lock on Logger2 makes the empty check, the config assignment and the
                // executor creation one step, and an empty registry aborts startup.
                if (registry.isEmpty()) {
                    throw RuntimeException("no registered encoder or appender found")
                }
                config = logConfig
                // Keeps any executor already present, so at most one single-thread executor is
                // created here.
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor()
                }
            }
        }

        val crashReportingEnabled: Boolean = BooleanConstants.CRASH_REPORTING_ENABLED
        if (crashReportingEnabled) {
            acraBuilder.build().apply {
                ACRA.init(this@LorriRoApplication, this, crashReportingEnabled)
            }
        }

        AppStartup.start(this)
    }
}
