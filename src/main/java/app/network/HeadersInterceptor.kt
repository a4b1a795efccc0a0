/*
 * Stamps every outgoing request with a JSON content type, a fixed app version and platform value,
 * the SDK level and the device maker and model.
 */
package app.network

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        // addHeader appends, so if a header is already present the new value is added beside it
        // rather than replacing it.
        val request: Request = original.newBuilder()
            .addHeader("content-type", "application/json")
            .addHeader("app-version", "2.0.11")
            .addHeader("platform", "1")
            .addHeader("platform-version", Build.VERSION.SDK_INT.toString())
            .addHeader("platform-model", "${Build.MANUFACTURER}-${Build.MODEL}")
            .build()
        return chain.proceed(request)
    }
}
