package com.lorriro.smart.view.home

import android.app.Activity
import android.app.UiModeManager
import android.content.ContextWrapper
import android.location.Address
import android.location.Location
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.reach
import app.dashboard2.tapOn
import app.dashboard2.textOf
import app.dashboard2.typeInto
import app.dashboard2.viewsUnder
import app.di.AppComponent
import app.dialog.VgProgressDialog
import app.logging.Logger2
import app.network.AuthInterceptor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smart.webservice.login.LoginRequest
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.signup.SignUpRequest
import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smart.webservice.user.UserService
import com.lorriro.smartv2.R
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.location.ShadowLocationServices
import java.util.Locale
import repository.local.DataStoreRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/**
 * The account's jobs from home's tabs and menus as a signed-in user runs them (data sync, then home), against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night") // the app's own default theme is night, as in AppStartTest
class HomeScreensTest {
    private val backend = BackendServer.start().also { url -> listOf("smart", "nous").forEach { System.setProperty("lorriro.host.$it", url.url) } }
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    private val started = shadowOf(application)
    private val store = DataStoreRepository((application.generatedComponent() as AppComponent).preferencesProvider.get())
    private val retrofit = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()

    @After
    fun stop() {
        // the screens closed (an earlier test's home would go on answering this one's data changes)
        screens.reversed().forEach { it.pause().stop().destroy() }
        Logger2.executor = null
        backend.stop()
        listOf("smart", "nous").forEach { System.clearProperty("lorriro.host.$it") }
    }

    /** Runs the main looper (the screens' coroutines answer from other threads) until [done] holds. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** A moment as a user takes before a tap: a scroll the screen has started (to a typed field's cursor) ends; a tap
     *  during that scroll only stops it. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /** The screen the app starts next. */
    private fun next(): Intent = started.run { await { peekNextStartedActivity() != null }; nextStartedActivity }

    /** The view [id] of the dialog on screen that holds it. */
    private fun shown(id: Int): View? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** The view showing [text] on the top dialog or sheet, else on the screen. */
    private fun Activity.shownText(text: String): View? =
        (ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView } + window.decorView)
            .firstNotNullOfOrNull { it.withText(text) }

    /** Taps the row or button that shows [text], as a user's tap on it does. */
    private fun Activity.tap(text: String) =
        tapOn(generateSequence(shownText(text)) { it.parent as? View }.first { it.hasOnClickListeners() })

    /** A progress dialog is on this screen (it is loading; an earlier test's screen can still show one of its own). */
    private fun Activity.busy() = ShadowDialog.getShownDialogs().any {
        it.isShowing && it is VgProgressDialog && generateSequence(it.context) { (it as? ContextWrapper)?.baseContext }.contains(this)
    }

    private fun Activity.type(id: Int, text: String) = typeInto(findViewById(id), text)

    /** Taps the view [id] once a user has brought it into sight and the screen has settled. */
    private fun Activity.click(id: Int) {
        reach(findViewById(id))
        settle()
        tapOn(findViewById(id))
    }

    /** The signed-in user's profile on the backend. */
    private fun profile() = runBlocking { users().getProfile().body()!!.profileData.user }

    /** The signed-in user's account service. */
    private fun users() = retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()
        .create(UserService::class.java)

    /** A new user in India (or the country [countryId], its [countryCode] and [isoCode]; phone and e-mail) who owns a
     *  pump, signed in: a session the backend issued, stored as the login screens store it. */
    private fun signIn(countryCode: String = "+91", isoCode: String = "IND", countryId: Int = 1) = runBlocking {
        store.markAppLaunched()
        val onboarding = retrofit.create(OnboardingService::class.java)
        onboarding.getOtp(OtpRequest(email = "ann@example.com"))
        store.saveAccessToken(onboarding.signUp(SignUpRequest(countryCode = countryCode, mobile = "9876543210", email = "ann@example.com", name = "Ann",
            isoCode = isoCode, countryId = countryId, otp = backend.sentCode("ann@example.com"))).body()!!.data!!.accessToken!!)
        backend.registerDevice(41, "PUMP00000041", "ann@example.com")
    }

    /** A signed-in user's start: data sync, then home. */
    private fun home(): HomeActivity {
        if (runBlocking { store.getAccessToken() }.isEmpty()) signIn()
        // what an earlier home showed or started is gone with it
        started.clearNextStartedActivities()
        ShadowDialog.reset()
        // data sync sets the app's language: its screen is recreated then, as Android does
        var locales = AppCompatDelegate.getApplicationLocales()
        val sync = Robolectric.buildActivity(DataSyncActivity::class.java).setup().also(screens::add)
        await {
            if (AppCompatDelegate.getApplicationLocales() != locales) sync.recreate().also { locales = AppCompatDelegate.getApplicationLocales() }
            started.peekNextStartedActivity() != null
        }
        homeStart = Robolectric.buildActivity(HomeActivity::class.java, next()).setup().also(screens::add)
        // My Products asks for the app's rating (the backend asks until the user rates or says not now): "Not now"
        await { shown(R.id.ratingBar) != null }
        tapOn(shown(R.id.btn_negative)!!)
        return homeStart.get()
    }

    private lateinit var homeStart: ActivityController<HomeActivity>
    private val screens = mutableListOf<ActivityController<*>>()

    /** Home's profile tab, then its edit screen, loaded. */
    private fun editProfile() = home().apply {
        tab(R.id.navigation_profile)
        edit()
    }

    /** Taps the profile's edit button once the profile shows, as a user can: while a fetch loads it (after an account
     *  change) its progress dialog covers the tab, and a tap under it left that dialog up (its collector paused). */
    private fun HomeActivity.edit() {
        await { findViewById<TextView>(R.id.tv_name)?.text.toString() == "Ann" && !busy() }
        click(R.id.ib_edit)
        await { findViewById<TextView>(R.id.et_name)?.text.toString() == "Ann" && !busy() }
    }

    /** Opens My address from the profile tab once the profile shows (the tap reads the loaded profile's country). */
    private fun HomeActivity.myAddress() {
        tab(R.id.navigation_profile)
        await { findViewById<TextView>(R.id.tv_name)?.text.toString() == "Ann" && !busy() }
        click(R.id.cl_my_address)
    }

    /** Opens the bottom bar's [tab] and lets the screen settle. */
    private fun HomeActivity.tab(tab: Int) {
        tapOn(findViewById<BottomNavigationView>(R.id.nav_view).findViewById(tab))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The first row of [list] whose shown texts read as [reads] wants, the list scrolled to it as a user swipes. */
    private fun row(list: RecyclerView, reads: (String) -> Boolean): View = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOf { position ->
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { reads(texts(it).joinToString(" ")) }
    }

    /** What each row of [list] reads as a user sees it, scrolled through. */
    private fun rows(list: RecyclerView): List<String> = (0 until (list.adapter?.itemCount ?: 0)).map { position ->
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        texts(list.findViewHolderForAdapterPosition(position)!!.itemView).joinToString(" ")
    }

    /** The texts [view] shows (its shown, non-blank ones), each read as a user sees it. */
    private fun texts(view: View): List<String> =
        viewsUnder(view).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.map { textOf(it) }

    /** The title the screen's tool bar shows. */
    private fun Activity.title(): String {
        val bar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        return textOf((0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TextView>().first { it.text == bar.title })
    }

    /** Taps the tool bar's Up arrow. */
    private fun Activity.up() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).let { bar ->
        tapOn(viewsUnder(bar).first { it.contentDescription == bar.navigationContentDescription })
    }

    /** Waits for the top dialog's message [text], read as it shows. */
    private fun Activity.message(text: Int) {
        await { (shown(R.id.tv_message) as? TextView)?.text?.toString() == getString(text) && !busy() }
        assertEquals(getString(text), textOf(shown(R.id.tv_message)!!))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen shows the picked image file (decoded by Android's own image decoder)
    fun aNewPhotoAndAnEditedNameAreSavedOnTheAccount() {
        val home = editProfile()
        // the photo: the permission screen grants, the gallery picks a (cropped) image file
        home.click(R.id.iv_edit_profile_img)
        shadowOf(home).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, null) }
        // the chooser says what it is for; its cards are a finger's height (48dp)
        assertEquals(home.getString(R.string.choose_a_photo), textOf(home.shownText(home.getString(R.string.choose_a_photo))!!))
        assertTrue(listOf(R.id.cv_camera, R.id.cv_gallery).all { shown(it)!!.height >= 48 * home.resources.displayMetrics.density })
        tapOn(shown(R.id.cv_gallery)!!)
        val photo = File(application.filesDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(home).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo))) }
        home.message(R.string.image_uploaded_successfully)
        assertEquals(photo.readBytes().toList(), backend.uploaded(profile().profileImageUrl!!.substringAfter("uploads/"))!!.toList())
        tapOn(shown(R.id.btn_positive)!!) // OK: back to the profile, under its own title
        await { home.findViewById<View>(R.id.ib_edit)?.isShown == true && !home.busy() }
        assertEquals(home.getString(R.string.title_profile), home.title())

        home.edit()
        // the country list opens once the screen has loaded it (the same country picked: Save stays off till the name)
        await { home.click(R.id.et_country); home.shownText("Nepal") != null }
        home.tap("India")
        home.type(R.id.et_name, "Ann Lee")
        home.click(R.id.bt_update)
        home.message(R.string.profile_updated_successfully)
        assertEquals("Ann Lee", profile().fullName)
    }

    @Test
    fun darkModeOffIsSavedAndAppliedAndAppInfoShowsTheVersion() {
        var home = home()
        home.tab(R.id.navigation_settings)
        // the alert settings: each row names its alert beside its switch
        home.tapSettingsRow(R.string.common_settings, rows = 3)
        home.awaitSettings(3)
        assertEquals(listOf(R.string.vibration, R.string.voice_alarm, R.string.notifications).map { "${home.getString(it)} ${home.getString(R.string.on_off)}" },
            rows(home.findViewById(R.id.recycler_view)))
        home.onBackPressedDispatcher.onBackPressed()
        home.awaitSettings(3)
        home.tapSettingsRow(R.string.dark_mode, rows = 3)
        val sheet = home.selectionSheet()
        val choices = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf(R.string.on, R.string.off).map(home::getString), rows(choices))
        tapOn(row(choices) { it == home.getString(R.string.off) })
        await { profile().userSettings?.darkMode == "2" }
        await { shadowOf(home.getSystemService(UiModeManager::class.java)).applicationNightMode == UiModeManager.MODE_NIGHT_NO }
        // the night mode's change recreates the screen, as Android does: its row shows the choice
        home = homeStart.recreate().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // its progress shows for three seconds
        home.awaitSettings(3)
        assertTrue(rows(home.findViewById(R.id.recycler_view)).contains("${home.getString(R.string.dark_mode)} ${home.getString(R.string.off)}"))

        tapOn(row(home.findViewById(R.id.recycler_view)) { it.startsWith(home.getString(R.string.app_info)) })
        await { home.findViewById<View>(R.id.tv_app_version) != null && !home.busy() }
        assertEquals("2.0.11", textOf(home.findViewById(R.id.tv_app_version)))
        assertEquals(home.getString(R.string.app_info), home.title())
        home.up()
        home.awaitSettings(3)
        assertTrue(rows(home.findViewById(R.id.recycler_view)).any { it.endsWith(home.getString(R.string.version, "2.0.11")) })
    }

    @Test
    fun tamilIsPickedAsTheAppLanguage() {
        val language = Locale.getDefault()
        try {
            var home = home()
            home.tab(R.id.navigation_settings)
            home.tapSettingsRow(R.string.language, rows = 3)
            val sheet = home.selectionSheet()
            // the last of the four, at the foot of the sheet's list
            tapOn(row(sheet.requireView().findViewById(R.id.recycler_view)) { it == home.getString(R.string.app_tamil) })
            await { profile().userSettings?.appLanguage == "4" }
            // the app's language applied: the screen is recreated, as Android does, and its row shows the choice
            await { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "ta" }
            home = homeStart.recreate().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // its progress shows for three seconds
            home.awaitSettings(3)
            assertTrue(rows(home.findViewById(R.id.recycler_view)).contains("${home.getString(R.string.language)} ${home.getString(R.string.app_tamil)}"))
        } finally {
            // the next test's app starts in its own language
            AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.getEmptyLocaleList())
            Locale.setDefault(language)
        }
    }

    /** Opens the change screen of the edit profile's field [layout] by a tap on its shown suffix (Add, Change), once it
     *  has filled from the stored profile (its checks read it): [field] shows [value], and no message. */
    private fun HomeActivity.change(layout: Int, field: Int, value: String) {
        tapOn(findViewById<TextInputLayout>(layout).suffixTextView)
        await { findViewById<View>(R.id.bt_update) == null && findViewById<TextView>(field)?.text.toString() == value && !busy() }
        assertEquals(null, shown(R.id.ib_close))
    }

    /** Gets the code for [target] on the change screen, types it and submits. */
    private fun HomeActivity.verify(target: String) {
        click(R.id.otp_bt)
        await { findViewById<TextView>(R.id.otp_bt).text == getString(R.string.resend_otp) && !busy() }
        type(R.id.otp, backend.sentCode(target)!!)
        click(R.id.btn_submit)
    }

    /** Taps OK on the dialog titled from [title]: the user is back on the edit profile (its title), [field] showing
     *  [value], and the app still runs. */
    private fun HomeActivity.okBackOnProfile(title: Int, field: Int, value: String) {
        await { shown(R.id.tv_title)?.let { (it as TextView).text.startsWith(getString(title)) } == true && !busy() }
        tapOn(shown(R.id.btn_positive)!!)
        await { findViewById<View>(R.id.bt_update) != null && findViewById<TextView>(field).text.toString() == value && !busy() }
        assertEquals(value, textOf(findViewById(field)))
        assertEquals(getString(R.string.edit_profile), title())
        assertFalse(isFinishing)
    }

    @Test
    fun theEmailThePhoneAndAnAlternateNumberAreChangedByTheirOtpsBackOnTheProfile() {
        val home = editProfile()
        home.change(R.id.til_email, R.id.et_email, "ann@example.com")
        home.type(R.id.et_email, "ann.lee@example.com")
        home.verify("ann.lee@example.com")
        home.okBackOnProfile(R.string.email_title, R.id.et_email, "ann.lee@example.com")

        home.change(R.id.til_phone, R.id.et_phone, "9876543210")
        home.type(R.id.et_phone, "9123400000")
        home.verify("+919123400000")
        home.okBackOnProfile(R.string.phone_number, R.id.et_phone, "9123400000")
        assertEquals(listOf("ann.lee@example.com", "9123400000", null), profile().let { listOf(it.email, it.mobile, it.alternateMobile) })

        home.change(R.id.til_alternate_phone, R.id.et_email, "ann.lee@example.com")
        home.type(R.id.et_phone, "9123456789")
        home.click(R.id.otp_bt)
        await { home.findViewById<TextView>(R.id.otp_bt).text == home.getString(R.string.resend_otp) && !home.busy() }
        val code = backend.sentCode("+919123456789")!!
        home.type(R.id.otp, if (code == "0000") "1111" else "0000")
        home.click(R.id.btn_submit)
        await { shown(R.id.tv_title)?.let { (it as TextView).text == home.getString(R.string.verification_failed) } == true }
        tapOn(shown(R.id.ib_close)!!) // the wrong code's message closed
        assertEquals(null, shown(R.id.ib_close))
        home.type(R.id.otp, code)
        home.click(R.id.btn_submit)
        home.okBackOnProfile(R.string.alternate_number, R.id.et_alternate_phone, "9123456789")
        assertEquals("9123456789", profile().alternateMobile)
        // each verified: the e-mail's and the alternate's suffix offer a change
        assertEquals(listOf(R.string.change, R.string.change).map(home::getString),
            listOf(R.id.til_email, R.id.til_alternate_phone).map { textOf(home.findViewById<TextInputLayout>(it).suffixTextView) })

        // the alternate number's screen offers to delete it
        home.change(R.id.til_alternate_phone, R.id.et_phone, "9123456789")
        tapOn(home.findViewById(R.id.action_delete))
        tapOn(shown(R.id.btn_positive)!!) // OK
        home.okBackOnProfile(R.string.deleted, R.id.et_alternate_phone, "")
        assertEquals(null, profile().alternateMobile)
        // the e-mail stays verified
        assertEquals(home.getString(R.string.change), textOf(home.findViewById<TextInputLayout>(R.id.til_email).suffixTextView))
    }

    @Test
    fun aPhoneNumberInNepalIsChangedByTheOtpSentUnderItsCountryCode() {
        signIn(countryCode = "+977", isoCode = "NPL", countryId = 2)
        val home = editProfile()
        home.change(R.id.til_phone, R.id.et_phone, "9876543210")
        home.type(R.id.et_phone, "9812300000")
        home.verify("+9779812300000")
        home.okBackOnProfile(R.string.phone_number, R.id.et_phone, "9812300000")
        assertEquals(listOf("+977", "9812300000"), profile().let { listOf(it.countryCode, it.mobile) })
    }

    /** Waits until the settings list on screen holds at least [rows] rows and nothing loads. */
    private fun HomeActivity.awaitSettings(rows: Int) =
        await { (findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0) >= rows && !busy() }

    /** Taps the settings row titled [title] once the list holds [rows] (the profile's settings four, the settings tab three). */
    private fun HomeActivity.tapSettingsRow(title: Int, rows: Int = 4) {
        awaitSettings(rows)
        tapOn(row(findViewById(R.id.recycler_view)) { it.startsWith(getString(title)) })
    }

    /** The selection sheet a settings row opened (its choices). */
    private fun HomeActivity.selectionSheet(): app.settings.ui.SelectionBottomSheet {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments } }
            .filterIsInstance<app.settings.ui.SelectionBottomSheet>().single()
    }

    @Test
    fun deactivateRemovesTheAccount() {
        val home = home()
        home.tab(R.id.navigation_profile)
        home.click(R.id.ib_settings)
        home.tapSettingsRow(R.string.deactivate_account)
        tapOn(shown(R.id.btn_positive)!!) // Yes
        await { started.peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertEquals(404, runBlocking { retrofit.create(OnboardingService::class.java).login(LoginRequest(email = "ann@example.com", otp = "0000")).code() })
    }

    @Test
    fun logOutEndsTheSession() {
        val home = home()
        home.tab(R.id.navigation_profile)
        home.click(R.id.ib_settings)
        home.tapSettingsRow(R.string.logout)
        val token = runBlocking { store.getAccessToken() }
        tapOn(shown(R.id.btn_positive)!!) // Yes
        await { started.peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertTrue(runBlocking { store.getAccessToken() }.isEmpty())
        assertEquals(401, runBlocking { retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder()
            .header("authorization", token).build()) }.build()).build().create(UserService::class.java).getProfile().code() })
    }

    @Test
    @Config(shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])
    fun aNewAddressIsFilledFromTheCurrentLocation() {
        val home = home()
        home.myAddress()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tapOn(home.findViewById(R.id.action_add))
        await { home.findViewById<View>(R.id.iv_current_location) != null && !home.busy() }
        // no fix (the location service fails): the form stays as it was
        ShadowLocationServices.position = null // (an earlier class's fix may stand in this sandbox)
        home.click(R.id.iv_current_location)
        shadowOf(home).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()) } // permission granted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("", textOf(home.findViewById(R.id.et_address)))

        ShadowLocationServices.position = Location("fused").apply { latitude = 12.97; longitude = 77.59 }
        val geocoder = androidx.lifecycle.ViewModelProvider(home)[app.viewmodel.AddressViewModel::class.java].geocoder
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.ENGLISH).apply {
            setAddressLine(0, "1 MG Road"); postalCode = "560001"; locality = "Bengaluru"; adminArea = "Karnataka"; latitude = 12.97; longitude = 77.59 }))
        home.click(R.id.iv_current_location)
        shadowOf(home).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()) }
        await { home.findViewById<TextView>(R.id.et_address).text.toString() == "1 MG Road" }
        assertEquals("1 MG Road", textOf(home.findViewById(R.id.et_address)))
        assertEquals("560001", textOf(home.findViewById(R.id.et_pincode)))
    }

    /** Waits for the top dialog's message [text], then taps its labelled button (OK, Yes). */
    private fun HomeActivity.confirm(text: Int) {
        message(text)
        tapOn(shown(R.id.btn_positive)!!)
    }

    @Test
    fun anAddressIsAddedByItsPinCodeThenEditedAndDeletedFromTheList() {
        val home = home()
        home.myAddress()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(home.getString(R.string.my_addresses), home.title())
        // the profile's edit and settings tools stay on the profile
        assertEquals(false, home.findViewById<View>(R.id.cv_profile_tools).isShown)
        tapOn(home.findViewById(R.id.action_add))
        await { home.findViewById<View>(R.id.et_pincode) != null && !home.busy() }
        home.type(R.id.et_address, "12 Brigade Road")
        home.type(R.id.et_landmark, "Opposite the park")
        home.type(R.id.et_city, "Bengaluru")
        home.findViewById<View>(R.id.et_pincode).requestFocus()
        home.type(R.id.et_pincode, "560001") // the lookup fills state and district
        await { home.findViewById<TextView>(R.id.et_district).text.toString() == "Bengaluru Urban" && !home.busy() }
        assertEquals("Bengaluru Urban", textOf(home.findViewById(R.id.et_district)))
        assertEquals("Karnataka", textOf(home.findViewById(R.id.et_state)))
        home.click(R.id.btn_save)
        home.confirm(R.string.address_added) // OK: back to the list
        val saved = profile().userAddress!!.single()
        assertEquals(listOf("Bengaluru", "Bengaluru Urban", "Karnataka", "560001"), listOf(saved.city, saved.district, saved.state, saved.pin))

        await { home.shownText("12 Brigade Road") != null && !home.busy() }
        home.tap("12 Brigade Road")
        await { home.findViewById<TextView>(R.id.et_landmark)?.text.toString() == "Opposite the park" && !home.busy() }
        assertEquals(home.getString(R.string.edit_address), home.title())
        home.type(R.id.et_landmark, "Near the metro")
        home.click(R.id.btn_save)
        home.confirm(R.string.edit_address_dialog_msg) // Yes
        home.confirm(R.string.address_updated) // OK
        assertEquals("Near the metro", profile().userAddress!!.single().landmark)

        await { home.shownText("12 Brigade Road") != null && !home.busy() }
        home.tap("12 Brigade Road")
        await { home.findViewById<TextView>(R.id.et_landmark)?.text.toString() == "Near the metro" && !home.busy() }
        tapOn(home.findViewById(R.id.action_delete))
        home.confirm(R.string.delete_address_dialog_msg) // Yes
        home.confirm(R.string.address_removed) // OK
        assertTrue(profile().userAddress!!.isEmpty())
        await { home.shownText("12 Brigade Road") == null && home.findViewById<View>(R.id.et_landmark) == null }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it is app.dialog.MessageDialog })
    }

    @Test
    fun aForeignAddressIsSavedOnTheAccount() {
        signIn()
        runBlocking { users().updateProfile(ProfileUpdateRequest(countryId = 2)) } // Ann lives in Nepal
        val home = home()
        home.myAddress()
        // loaded: the empty field leaves Save off
        await { home.findViewById<View>(R.id.btn_save_address)?.isEnabled == false && !home.busy() }
        home.type(R.id.et_address, "Thamel, Kathmandu")
        home.click(R.id.btn_save_address)
        home.message(R.string.address_added)
        assertEquals("Thamel, Kathmandu", profile().address)
    }
}
