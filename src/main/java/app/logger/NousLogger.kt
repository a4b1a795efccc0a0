package app.logger

import app.logging.Logger2
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes the device cloud client's HTTP log lines to the app log.
 */
class NousLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger2.log("Nous Log", message)
    }
}
