package com.lorriro.smart.view.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.text.InputFilter
import android.os.SystemClock
import android.view.MotionEvent
import com.google.android.material.textfield.TextInputLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.reach
import app.dashboard2.tapOn
import app.dashboard2.textOf
import app.dashboard2.typeInto
import app.di.AppComponent
import androidx.appcompat.app.AppCompatDelegate
import com.lorriro.smart.view.home.HomeActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.lorriro.smart.view.launch.SplashActivity
import com.lorriro.smart.view.social.SocialLoginProfileActivity
import app.logging.Logger2
import app.network.AuthInterceptor
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.signup.SignUpRequest
import com.lorriro.smart.webservice.user.UserService
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import repository.local.DataStoreRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.view.signup.SignUpActivity
import com.lorriro.smartv2.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import java.time.Duration

/** Taps the link [part] of the text [view] shows as a finger does: a touch down and up at that part's place in the laid-out
 *  text, once a user can reach the view, dispatched to its window's root. */
fun tapLink(view: TextView, part: String) {
    reach(view)
    val at = view.text.indexOf(part).also { check(it >= 0) { "${view.text} shows no $part" } } + part.length / 2
    val line = view.layout.getLineForOffset(at)
    val origin = IntArray(2).also(view::getLocationInWindow)
    val x = origin[0] + view.totalPaddingLeft - view.scrollX + view.layout.getPrimaryHorizontal(at)
    val y = origin[1] + view.totalPaddingTop - view.scrollY + (view.layout.getLineTop(line) + view.layout.getLineBottom(line)) / 2f
    check(x < view.rootView.width && y < view.rootView.height) { "$part lies outside its window (at $x,$y)" }
    val time = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y, 0)) }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The account's entry jobs from the login screen as a user runs them (keys typed into each field, taps on shown, enabled
 * views), against the backend stand-in: J4-J6 e-mail login and forgotten password, J7/J10 the social profile, J9 sign up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night") // the app's own default theme is night, as in AppStartTest
class LoginScreensTest {
    private val backend = BackendServer.start().also { System.setProperty("lorriro.host.smart", it.url) }
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    private val started = shadowOf(application)
    private val onboarding = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
        .create(OnboardingService::class.java)
    private val store = DataStoreRepository((application.generatedComponent() as AppComponent).preferencesProvider.get())

    @After
    fun stop() {
        Logger2.executor = null
        backend.stop()
        System.clearProperty("lorriro.host.smart")
    }

    /** The profile that the stored session opens on the backend. */
    private fun signedInUser() = runBlocking {
        Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()
            .create(UserService::class.java).getProfile().body()!!.profileData.user
    }

    /** Runs the main looper (the screens' coroutines answer from other threads) until [done] holds. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The screen the app starts next. */
    private fun next(): Intent = started.run { await { peekNextStartedActivity() != null }; nextStartedActivity }

    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    /** The view [id] of the dialog on screen that holds it. */
    private fun shown(id: Int): View? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)

    private fun Activity.type(id: Int, text: String) = typeInto(findViewById(id), text)

    private fun Activity.click(id: Int) = tapOn(findViewById(id))

    /** Data sync as [intent] opens it (recreated when it sets the app's language, as Android does), then the screen it
     *  opens next: home. */
    private fun home(intent: Intent): String? {
        assertEquals(DataSyncActivity::class.java.name, intent.component?.className)
        var locales = AppCompatDelegate.getApplicationLocales()
        val sync = Robolectric.buildActivity(DataSyncActivity::class.java, intent).setup()
        await {
            if (AppCompatDelegate.getApplicationLocales() != locales) sync.recreate().also { locales = AppCompatDelegate.getApplicationLocales() }
            started.peekNextStartedActivity() != null
        }
        return next().component?.className
    }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Taps the row that shows [text] on the top dialog or sheet, as a user's tap on it does. */
    private fun tap(text: String) = tapOn(generateSequence(ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed()
        .firstNotNullOfOrNull { it.window!!.decorView.withText(text) }) { it.parent as? View }.first { it.hasOnClickListeners() })

    /** An account made on the backend with its e-mail address, as sign-up makes one. */
    private fun account(email: String) = runBlocking {
        onboarding.getOtp(OtpRequest(email = email))
        onboarding.signUp(SignUpRequest(email = email, name = "Ann", otp = backend.sentCode(email))).body()!!.data!!
    }

    /** The e-mail login screen, opened by the phone login's "Email" link. */
    private fun emailLogin() = Robolectric.buildActivity(LoginActivity::class.java).setup().get().apply {
        tapLink(findViewById(R.id.tv_login_with_email), getString(R.string.email))
        await { findViewById<View>(R.id.bt_login) != null }
    }

    private fun snackbar(): String? = shown(R.id.tv_description)?.let { textOf(it) }

    @Test
    fun anEmailUserLogsInWithTheCodeSentToTheAddress() {
        account("ann@example.com")
        val login = emailLogin()
        login.click(R.id.otp_bt)
        assertEquals(login.getString(R.string.enter_email), textOf(login.findViewById<TextInputLayout>(R.id.email_layout).findViewById(com.google.android.material.R.id.textinput_error)))

        login.type(R.id.et_email, "ann@example.com")
        login.click(R.id.otp_bt)
        await { login.findViewById<TextView>(R.id.otp_bt).text == login.getString(R.string.resend_otp) }
        login.type(R.id.otp, backend.sentCode("ann@example.com")!!)
        login.click(R.id.bt_login)

        assertEquals(DataSyncActivity::class.java.name, next().component?.className)
        assertEquals("ann@example.com", signedInUser().email)
    }

    @Test
    fun aForgottenPasswordIsResetAndTheNewOneLogsIn() {
        account("bob@example.com")
        val login = emailLogin()
        login.click(R.id.rb_email_password) // Password mode shows the link
        login.click(R.id.forgot_psw)
        await { login.findViewById<View>(R.id.bt_submit) != null }
        login.type(R.id.et_email, "bob@example.com")
        login.click(R.id.bt_submit)
        await { shown(R.id.btn_positive) != null }
        tapOn(shown(R.id.btn_positive)!!) // "OK": back to the e-mail login
        await { login.findViewById<View>(R.id.bt_login) != null }

        login.click(R.id.rb_email_password)
        login.type(R.id.et_email, "bob@example.com")
        login.type(R.id.password, "not-the-password")
        login.click(R.id.bt_login)
        await { shown(R.id.tv_description) != null }
        assertEquals("Incorrect password", snackbar())
        tapOn(shown(R.id.ib_close)!!) // the message closed, as a user closes it before typing again
        login.type(R.id.password, backend.sentCode("bob@example.com")!!) // the new password the reset sent
        login.click(R.id.bt_login)

        assertEquals(HomeActivity::class.java.name, home(next()))
        assertEquals("bob@example.com", signedInUser().email)
    }

    @Test
    fun aGoogleUserCompletesTheProfileTheSplashReturnsTo() {
        runBlocking { store.markAppLaunched() }
        // J7's sign-in from the login screen (SocialSignInScreenTest): Google's answer played back to the screen
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tapOn(login.findViewById<View>(R.id.ib_google))
        val signIn = shadowOf(login).nextStartedActivityForResult
        started.clearNextStartedActivities()
        val account = GoogleSignInAccount.zab("""{"id":"8","tokenId":"google-id-8","obfuscatedIdentifier":"8","expirationTime":"4102444800","grantedScopes":[]}""")
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        assertEquals(SocialLoginProfileActivity::class.java.name, next().component?.className)

        // the app is started again before the profile is given: the splash opens the profile screen
        val profile = open(Robolectric.buildActivity(SplashActivity::class.java).setup().get().let { next() })
        assertEquals(SocialLoginProfileActivity::class.java, profile.javaClass)
        // once the countries are loaded the phone field takes the country's length; the country field shows the country
        await { profile.findViewById<TextView>(R.id.et_social_mobile).filters.any { (it as? InputFilter.LengthFilter)?.max == 10 } }
        // a quarter of a second later it fills the e-mail and mobile from the stored profile (empty here): typed after that
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        profile.click(R.id.et_social_country)
        tap("India") // the country sheet, closed by picking its country
        assertEquals("India", textOf(profile.findViewById(R.id.et_social_country)))
        profile.type(R.id.et_social_name, "Eve")
        profile.type(R.id.et_social_email, "eve@example.com")
        profile.type(R.id.et_social_mobile, "9000000001")
        profile.click(R.id.btn_social_submit)

        assertEquals(HomeActivity::class.java.name, home(next()))
        assertEquals(listOf("Eve", "eve@example.com", "9000000001"), signedInUser().let { listOf(it.fullName, it.email, it.mobile) })
    }

    @Test
    fun aSessionWhoseRefreshIsRefusedGoesBackToLogin() = runBlocking {
        store.markAppLaunched()
        store.saveAccessToken(account("ann@example.com").accessToken!!)
        store.saveRefreshToken("a-refresh-token-the-backend-refuses")
        backend.expireAccessTokens()

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val login = next()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals(true, login.getBooleanExtra("session_expired", false))
    }

    /** Sign-up from the login screen up to its second step, for [name] in [country] (India, the default, when null). */
    private fun signUp(name: String, country: String?): Activity {
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().click(R.id.tv_sign_up)
        val signUp = open(next())
        assertEquals(SignUpActivity::class.java, signUp.javaClass)
        // a fresh install: the country comes from the packaged database, India by default
        await { signUp.findViewById<TextView>(R.id.et_country).text.toString() == "India" }
        if (country != null) {
            signUp.click(R.id.et_country)
            await { ShadowDialog.getShownDialogs().any { it.isShowing && it.window!!.decorView.withText(country) != null } }
            tap(country)
            await { signUp.findViewById<TextView>(R.id.et_country).text.toString() == country }
        }
        signUp.type(R.id.et_name, name)
        signUp.click(R.id.btn_next)
        tapOn(shown(R.id.btn_positive)!!) // "Continue"
        await { signUp.findViewById<View>(R.id.sign_up) != null }
        return signUp
    }

    /** Gets the sign-up code sent to [target], types it, accepts the terms and signs up: home opens. */
    private fun Activity.signUpWithCode(target: String) {
        click(R.id.otp_bt)
        await { findViewById<TextView>(R.id.otp_bt).text == getString(R.string.resend_otp) }
        type(R.id.otp, backend.sentCode(target)!!)
        click(R.id.check_terms)
        click(R.id.sign_up)
        assertEquals(HomeActivity::class.java.name, home(next()))
    }

    @Test
    fun aNewUserSignsUpWithCountryNameAndPhoneOtp() {
        val signUp = signUp("Dan", null)
        signUp.type(R.id.phone, "9123456789")
        signUp.signUpWithCode("+919123456789")
        assertEquals("Dan" to "9123456789", signedInUser().let { it.fullName to it.mobile })
    }

    @Test
    fun aNewUserAbroadSignsUpWithEmailOtp() {
        val signUp = signUp("Raj", "Nepal")
        signUp.type(R.id.et_email, "raj@example.com")
        signUp.signUpWithCode("raj@example.com")
        assertEquals(listOf("Raj", "raj@example.com", "Nepal"), signedInUser().let { listOf(it.fullName, it.email, it.country?.countryName) })
    }
}
