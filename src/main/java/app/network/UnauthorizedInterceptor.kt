/*
 * Passes every response through unchanged. On HTTP 401 it posts a SwitchRunnable, built from this
 * interceptor and 11, to the main looper, so that work runs on the UI thread rather than the
 * network thread.
 */
package app.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.SwitchRunnable
import okhttp3.Interceptor
import okhttp3.Response
import java.net.HttpURLConnection

class UnauthorizedInterceptor(
    val context: Context,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Let the screen react to the expired session on the main thread
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED && context != null) {
            Handler(Looper.getMainLooper())
                .post(SwitchRunnable(this, 11))
        }
        return response
    }
}
