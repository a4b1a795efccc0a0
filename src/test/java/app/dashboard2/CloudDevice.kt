package app.dashboard2

import android.os.Looper
import app.data.MyProduct
import java.time.Duration
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.signup.SignUpRequest
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/**
 * The dashboard tests' device: a product registered with the backend stand-in (to an account signed up through the
 * app's onboarding service when ownerEmail is given, in India as the app's sign-up sends it), reached over its cloud
 * endpoints.
 */
class CloudDevice(productId: Int, val serial: String, ownerEmail: String? = null) {
    val backend = BackendServer.start()
    val retrofit: Retrofit = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
    val fields get() = backend.deviceFields(serial)
    val accessToken: String? = ownerEmail?.let { email ->
        val onboarding = retrofit.create(OnboardingService::class.java)
        runBlocking {
            onboarding.getOtp(OtpRequest(email = email))
            onboarding.signUp(SignUpRequest(email = email, name = "Owner", otp = backend.sentCode(email), isoCode = "IND", countryId = 1)).body()!!.data!!.accessToken
        }
    }
    val record = backend.registerDevice(productId, serial, ownerEmail)
    val product: MyProduct = record.let {
        MyProduct(userAssetsId = it["userAssetsId"].asInt, serialNumber = serial, deviceCode = it["deviceCode"].asString,
            productName = it["productName"].asString, categoryId = it["categoryId"].asInt, type = it["productCode"].asString,
            key = it["key"].asString, iv = it["iv"].asString, isWifi = true, isBluetooth = true, timeZoneCode = it["timeZoneCode"]?.asString)
    }

    /** Runs the main looper (the view models' scope), its clock in step, until [done] holds; the cloud is polled every few seconds. */
    fun waitUntil(seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; device fields $fields" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }
}
