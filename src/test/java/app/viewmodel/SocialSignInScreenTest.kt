package app.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.tapOn
import app.logging.Logger2
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smart.view.social.SocialLoginProfileActivity
import com.lorriro.smartv2.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/**
 * J7 from the login screen as the app builds it: the Google button launches Google's sign-in; its answer goes
 * through the screen's own result handling (MultiCallback 6) to Firebase, the backend's social login and the
 * profile screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class SocialSignInScreenTest {
    private val backend = BackendServer.start().also { System.setProperty("lorriro.host.smart", it.url) }

    @After
    fun stop() {
        Logger2.executor = null
        backend.stop()
    }

    @Test
    fun theGoogleButtonSignsInThroughTheBackendAndAsksForTheProfile() {
        val started = shadowOf(ApplicationProvider.getApplicationContext<LorriRoApplication>())
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tapOn(screen.findViewById<View>(R.id.ib_google))
        val signIn = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.intent.component?.className)
        started.clearNextStartedActivities()

        // Google's sign-in activity answers with the account it signed in (built as the library restores one)
        val account = GoogleSignInAccount.zab(
            """{"id":"7","tokenId":"google-id-7","obfuscatedIdentifier":"7","expirationTime":"4102444800","grantedScopes":[]}"""
        )
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        val end = System.currentTimeMillis() + 10_000
        while (started.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(SocialLoginProfileActivity::class.java.name, started.nextStartedActivity?.component?.className)
    }
}
