/*
 * Short-circuits requests while the device reports no connection. Instead of reaching the network,
 * it builds a local response with code 600 whose JSON body is an ApiError carrying the localized
 * no-internet message. When connected, the request passes on unchanged.
 */
package app.network

import android.content.res.Resources
import app.service.NetworkChecker
import com.lorriro.smart.webservice.ApiError
import com.lorriro.smartv2.R
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import com.google.gson.Gson

class NetworkErrorInterceptor(
    private val networkStatus: NetworkChecker,
    private val resources: Resources
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!networkStatus.isConnected()) {
            val message = resources.getString(R.string.network_error_no_internet)
            val apiError = Gson().toJson(ApiError(600, message))

            // The body repeats the same 600 code and message as the status line, so callers
            // reading either one see matching values.
            val responseBody = apiError.toResponseBody("application/json".toMediaTypeOrNull())
            return Response.Builder()
                .code(600)
                .message(message)
                .protocol(Protocol.HTTP_1_1)
                .request(chain.request())
                .body(responseBody)
                .build()
        }
        return chain.proceed(chain.request())
    }
}
