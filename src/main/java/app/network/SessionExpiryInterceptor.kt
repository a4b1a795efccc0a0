package app.network

import android.content.Context
import app.logging.Logger2
import com.lorriro.smart.webservice.session.SessionRefreshRequest
import com.lorriro.smart.webservice.session.SessionRefreshService
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import repository.local.DataStoreRepository
import java.net.HttpURLConnection

class SessionExpiryInterceptor(
    context: Context,
    private val tokenStore: DataStoreRepository,
    private val refreshService: SessionRefreshService
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())

        Logger2.debug("SessionExpiryInterceptor", "Response code : ${response.code}")

        // A retry happens at most once, so a second 401 comes back as is. With no refresh token or
        // no new token, the first 401 is returned.
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Logger2.debug("SessionExpiryInterceptor", "SESSION_EXPIRED")

            // Fetch the refresh token and attempt to refresh the access token
            runBlocking {
                // Fetch the refresh token from the token store
                val refreshTokenRequest = tokenStore.getRefreshToken()?.let {
                    SessionRefreshRequest(it)
                }

                // Attempt to refresh the access token using the refresh token
                val accessTokenResponse = refreshTokenRequest?.let { refreshService.getAccessToken(it) }
                val newAccessToken = accessTokenResponse?.body()?.data?.accessToken
                Logger2.debug(
                    "SessionExpiryInterceptor",
                    "New Access Token : ${if (newAccessToken != null) "[hidden]" else null}"
                )
                newAccessToken?.let {
                    // Save the new access token using DataStoreRepository
                    tokenStore.saveAccessToken(newAccessToken)

                    // Retry the original request with the new access token
                    response.close()
                    val newRequest = chain.request().newBuilder()
                        .header("authorization", it)
                        .build()
                    Logger2.debug("SessionExpiryInterceptor", "Request executed again with new token")
                    response = chain.proceed(newRequest)
                }
            }
        }

        return response
    }
}
