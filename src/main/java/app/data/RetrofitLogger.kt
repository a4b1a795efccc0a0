/*
 * Sends each HTTP logging interceptor message to Logger2 under one fixed tag.
 */
package app.data

import okhttp3.logging.HttpLoggingInterceptor
import app.logging.Logger2

class RetrofitLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger2.log("Retrofit Log", message)
    }
}
