package app.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.Response
import repository.local.DataStoreRepository

class AuthInterceptor(private val tokenStore: DataStoreRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        // intercept must return synchronously, so the suspending token read blocks this network
        // thread until the store answers.
        val accessToken = runBlocking {
            // Retrieve the access token from the token store
            withContext(Dispatchers.IO) {
                tokenStore.getAccessToken()
            }
        }

        val original = chain.request()

        // Add the access token header to the request if it exists
        val request = accessToken?.let {
            original.newBuilder()
                .addHeader("authorization", it) // Add the access token to the request headers
                .build()
        } ?: original // If the access token doesn't exist, do not add the authorization header

        // Proceed with the modified request or the original if no token exists
        return chain.proceed(request)
    }
}
