package com.lorriro.smart.view.launch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.logging.Logger2
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smart.view.welcome.WelcomeActivity
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.signup.SignUpRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/**
 * The program's start as Android runs it: the manifest's application (LorriRoApplication and its components), then
 * the launcher (SplashActivity), against the backend stand-in. J1: a new user's start reaches the welcome screen;
 * the splash routes a returning user by the stored session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night") // the app's own default theme is night (dark-mode id 1): the splash goes on without recreating itself
class AppStartTest {
    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = BackendServer.start()
            System.setProperty("lorriro.host.smart", backend.url)
            System.setProperty("lorriro.host.nous", backend.url)
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    private val component = application.generatedComponent() as AppComponent
    private val store = DataStoreRepository(component.preferencesProvider.get())

    /** Each test is a new process to the app: the next start sets up its own logger. The old one is left running: shut
     *  down, it refused a late line of a screen still running, which ended the test JVM (ACRA's exit). */
    @After
    fun endProcess() {
        Logger2.executor = null
    }

    /** Launches a screen (the splash, or the one the last screen started) and returns the screen it starts next, printing the route. */
    private fun start(screen: Intent = Intent(application, SplashActivity::class.java), route: String = application.javaClass.simpleName): Intent? {
        // the app's language before the screen runs: the screen may set another while it is set up
        var locales = AppCompatDelegate.getApplicationLocales()
        val controller = Robolectric.buildActivity(Class.forName(screen.component!!.className).asSubclass(Activity::class.java), screen).setup()
        // the view models' states come from coroutines off the main thread: let them land
        val started = shadowOf(application)
        val end = System.currentTimeMillis() + 20_000
        while (started.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // a screen that sets the app's language is recreated, as Android does on that change
            if (AppCompatDelegate.getApplicationLocales() != locales) controller.recreate().also { locales = AppCompatDelegate.getApplicationLocales() }
        }
        val next = started.nextStartedActivity
        println("start: $route -> ${screen.component!!.className.substringAfterLast('.')} -> ${next?.component?.className}")
        return next
    }

    @Test
    fun aNewUsersStartReachesTheWelcomeScreen() {
        assertEquals(WelcomeActivity::class.java.name, start()?.component?.className)
    }

    @Test
    fun aReturningUserIsSentToLoginWithoutASessionAndThroughDataSyncToHomeWithOne() = runBlocking {
        store.markAppLaunched()
        assertEquals(LoginActivity::class.java.name, start()?.component?.className)

        // a session the backend issued (an account made on it), stored as the login screens store it: the splash checks
        // for updates with it, then syncs
        val onboarding = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
            .create(OnboardingService::class.java)
        onboarding.getOtp(OtpRequest(email = "ann@example.com"))
        val tokens = onboarding.signUp(SignUpRequest(email = "ann@example.com", name = "Ann", otp = backend.sentCode("ann@example.com"))).body()!!.data!!
        store.saveAccessToken(tokens.accessToken!!)
        val dataSync = start()
        assertEquals(DataSyncActivity::class.java.name, dataSync?.component?.className)
        // data sync fetches the app's data from the backend, then opens home
        assertEquals(HomeActivity::class.java.name, start(dataSync!!, "LorriRoApplication -> SplashActivity")?.component?.className)
    }
}
