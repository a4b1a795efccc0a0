/*
 * Exercises SessionExpiryInterceptor against a started BackendServer. signUp requests an OTP,
 * signs up and stores both tokens; the test then expires the backend's access tokens and calls
 * getProfile through a client carrying both interceptors. A successful refresh must yield 200 with
 * the profile and a new stored access token. A refresh token the backend refuses must leave the
 * 401 response and the old access token in place.
 */
package app.network

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.session.SessionRefreshService
import com.lorriro.smart.webservice.signup.SignUpRequest
import com.lorriro.smart.webservice.user.UserService
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/** J27: a call made with an expired access token refreshes the session once and is made again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionExpiryInterceptorTest {
    private val backend = BackendServer.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "session.preferences_pb") })
    /**
     * This has no interceptors, and both the onboarding calls and the refresh service use it, so
     * the refresh request itself never passes through the expiry interceptor.
     */
    private val retrofit = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()

    @After
    fun stopBackend() = backend.stop()

    private fun userService(): UserService {
        // OkHttp runs application interceptors in the order added, so AuthInterceptor wraps the
        // expiry interceptor, and the latter sees the response first on the way back.
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(store))
            .addInterceptor(SessionExpiryInterceptor(context, store, retrofit.create(SessionRefreshService::class.java)))
            .build()
        return retrofit.newBuilder().client(client).build().create(UserService::class.java)
    }

    private suspend fun signUp(email: String) {
        val onboarding = retrofit.create(OnboardingService::class.java)
        onboarding.getOtp(OtpRequest(email = email))
        // The backend returns the OTP it sent to this address, and each !! fails the test if a
        // step returned nothing.
        val tokens = onboarding.signUp(SignUpRequest(email = email, name = "Ann", otp = backend.sentCode(email))).body()!!.data!!
        store.saveAccessToken(tokens.accessToken!!)
        store.saveRefreshToken(tokens.refreshToken!!)
    }

    @Test
    fun anExpiredSessionIsRefreshedAndTheCallMadeAgain() = runBlocking {
        signUp("ann@example.com")
        val expired = store.getAccessToken()
        // After this, the stored access token no longer passes, so the profile call depends on the
        // interceptor's refresh.
        backend.expireAccessTokens()

        val response = userService().getProfile()

        assertEquals(200, response.code())
        assertEquals("Ann", response.body()!!.profileData.user.fullName)
        assertNotEquals(expired, store.getAccessToken())
    }

    @Test
    fun aRefusedRefreshLeavesTheUnauthorizedAnswerAndTheToken() = runBlocking {
        signUp("bob@example.com")
        // This refresh token will not be accepted by the backend, while the access token stays as
        // signed up.
        store.saveRefreshToken("not-a-refresh-token")
        val expired = store.getAccessToken()
        backend.expireAccessTokens()

        val response = userService().getProfile()

        assertEquals(401, response.code())
        assertEquals(expired, store.getAccessToken())
    }
}
