package com.lorriro.smart.view.home.support

import android.Manifest
import android.app.Dialog
import android.app.NotificationManager
import android.widget.RatingBar
import com.google.firebase.messaging.RemoteMessage
import com.lorriro.smart.fcm.NotificationDetailsActivity
import com.lorriro.smart.fcm.VgFirebaseMessagingService
import com.lorriro.smart.view.web.WebDocumentActivity
import com.lorriro.smart.webservice.rating.RatingService
import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smart.webservice.user.UserService
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.dashboard2.checkedRows
import app.dashboard2.slide
import app.dashboard2.tapOn
import app.dashboard2.textOf
import app.dashboard2.typeInto
import com.lorriro.smart.view.login.tapLink
import app.di.AppComponent
import app.logging.Logger2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.webservice.support.SubmitSupportRequest
import com.lorriro.smart.webservice.support.SupportService
import com.lorriro.smartv2.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import repository.local.DataStoreRepository

/**
 * Support and More as a signed-in owner of a pump uses them from home's bottom bar (J20-J25): support requests made
 * and listed, contact us and the help documents, the solar calculator and its enquiry, the rating and update prompts
 * over My Products, and a push notification's details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class SupportAndMoreScreenTest {
    private val device = CloudDevice(41, "PUMP-1", ownerEmail = "pat@example.com")
    private val backend = device.backend
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()

    init {
        System.setProperty("robolectric.createActivityContexts", "true")
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        listOf("smart", "nous", "firmware").forEach { System.setProperty("lorriro.host.$it", backend.url) }
        runBlocking { DataStoreRepository((application.generatedComponent() as AppComponent).preferencesProvider.get()).saveAccessToken(device.accessToken!!) }
        device.record.addProperty("productNickName", "Garden pump")
    }

    @After
    fun stop() {
        Logger2.executor = null
        backend.stop()
        listOf("robolectric.createActivityContexts", "lorriro.host.smart", "lorriro.host.nous", "lorriro.host.firmware").forEach(System::clearProperty)
    }

    /** Home as the signed-in start opens it (data sync, recreated on its language change as Android does), My Products loaded. */
    private val home by lazy {
        // the owner lives in India (the calculator and contact us are shown there)
        runBlocking { device.retrofit.newBuilder().client(signedIn).build().create(UserService::class.java).updateProfile(ProfileUpdateRequest(countryId = 1)) }
        var locales = AppCompatDelegate.getApplicationLocales()
        val sync = Robolectric.buildActivity(DataSyncActivity::class.java).setup()
        device.waitUntil {
            if (AppCompatDelegate.getApplicationLocales() != locales) sync.recreate().also { locales = AppCompatDelegate.getApplicationLocales() }
            starts += generateSequence { shadowOf(application).nextStartedActivity }
            starts.any { it.component?.className == HomeActivity::class.java.name }
        }
        Robolectric.buildActivity(HomeActivity::class.java, started(HomeActivity::class.java.name)).setup().get().also { home ->
            device.waitUntil { home.findViewById<View>(R.id.tv_product_name) != null }
        }
    }

    private val starts = mutableListOf<Intent>()

    /** The last start of the screen [name] (a class, or another app's action), once there is one. */
    private fun started(name: String): Intent {
        device.waitUntil {
            starts += generateSequence { shadowOf(application).nextStartedActivity }
            starts.any { (it.component?.className ?: it.action) == name }
        }
        return starts.last { (it.component?.className ?: it.action) == name }.also { starts.clear() }
    }

    /** Home once its rating prompt is closed as a user closes it: "Not now" (the backend asks until the user rates or says not now). */
    private val unrated by lazy { home.also { press(it.getString(R.string.not_now)) } }

    private fun open(tab: Int) {
        tapOn(unrated.findViewById<BottomNavigationView>(R.id.nav_view).findViewById(tab))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun View.texts(): List<String> = (if (this is TextView) listOf(text.toString()) else emptyList()) +
        (if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else emptyList())

    /** The views with [id] in home and its dialogs. */
    private fun views(id: Int): List<View> =
        (listOf(home.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }).flatMap { it.find(id) }

    private fun View.find(id: Int): List<View> = listOfNotNull(takeIf { it.id == id }) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).find(id) } } ?: emptyList())

    /** The row of a shown list [id] (in home or a dialog) that shows [text], the list scrolled to it as a user swipes. */
    private fun row(id: Int, text: String): View {
        var found: View? = null
        device.waitUntil {
            found = views(id).filterIsInstance<RecyclerView>().filter { it.isShown }.firstNotNullOfOrNull { list ->
                (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                    list.scrollToPosition(position)
                    shadowOf(Looper.getMainLooper()).idle()
                    list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { row -> row.texts().any { text in it } }
                }
            }
            found != null
        }
        return found!!
    }

    /** What the shown texts of [row] read, each as a user sees it. */
    private fun View.shownTexts(): List<String> = (if (this is TextView) listOf(textOf(this)) else emptyList()) +
        (if (this is ViewGroup) (0 until childCount).map { getChildAt(it) }.filter { it.isShown }.flatMap { it.shownTexts() } else emptyList())

    /** The first view of this row that takes a click. */
    private fun View.clickable(): View? = if (hasOnClickListeners()) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).clickable() } }

    /** Taps the dialog button labelled [label] once a dialog shows it. */
    private fun press(label: String) {
        var button: View? = null
        device.waitUntil {
            button = ShadowDialog.getShownDialogs().filter { it.isShowing }
                .flatMap { dialog -> listOf(R.id.btn_positive, R.id.btn_negative).mapNotNull { dialog.findViewById<TextView>(it) } }
                .lastOrNull { it.isShown && it.text.toString() == label }
            button != null
        }
        tapOn(button!!)
    }

    /** The shown view [id] of the screen on top, once there is one. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> view(id: Int): T {
        var found: View? = null
        shadowOf(Looper.getMainLooper()).idle()
        device.waitUntil { found = views(id).lastOrNull { it.isShown }; found != null }
        return found as T
    }

    /** Opens More's row [title]. */
    private fun more(title: Int) {
        open(R.id.navigation_more)
        tapOn(row(R.id.rv_more, home.getString(title)).clickable()!!)
    }

    private fun back() {
        home.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The owner's calls to the backend. */
    private val signedIn by lazy {
        OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("authorization", device.accessToken!!).build()) }.build()
    }

    /** The backend's support requests service, as the signed-in owner calls it. */
    private val support by lazy { device.retrofit.newBuilder().client(signedIn).build().create(SupportService::class.java) }

    @Test
    fun aSupportRequestIsMadeInFourStepsAndListed() {
        open(R.id.navigation_support)
        device.waitUntil { view<TabLayout>(R.id.tabs).tabCount > 0 } // its product tabs loaded, as a user sees them come
        tapOn(home.findViewById(R.id.action_add))
        tapOn(row(R.id.rv_products, "Pump").clickable()!!)
        tapOn(view(R.id.btn_next))
        // step 2: Next waits for the product and the query (no request without a product)
        assertFalse(view<View>(R.id.btn_next).isEnabled)
        // Back: step 1 keeps the tapped type marked (it alone), Next enabled
        back()
        assertEquals(listOf(listOf("Pump")) to true, checkedRows(view(R.id.rv_products)) to view<View>(R.id.btn_next).isEnabled)
        tapOn(view(R.id.btn_next))
        tapOn(view(R.id.et_nickname))
        tapOn(row(R.id.recycler_view, "Garden pump").clickable()!!)
        typeInto(view(R.id.et_query), "The pump does not start")
        tapOn(view(R.id.btn_next))
        tapOn(view(R.id.btn_review))
        tapOn(view(R.id.btn_submit))
        press(home.getString(R.string.ok))

        val request = runBlocking { support.getAllSupportRequest() }.body()!!.data.feedback.single()
        assertEquals("The pump does not start" to "Garden pump", request.feedbackDescription to request.userAssets.productNickName)
        assertEquals(listOf("SMART PUMP 1HP • Garden pump", request.srCode), row(R.id.rv_complaints, request.srCode).shownTexts().drop(1).take(2))
    }

    @Test
    fun theSupportListShowsEachRequestAndItsDetails() {
        val asset = device.record["userAssetsId"].asInt
        listOf("No water", "Noisy motor").map { runBlocking { support.submitSupportRequest(SubmitSupportRequest(asset, "Complaint", it)) } }
        val codes = runBlocking { support.getAllSupportRequest() }.body()!!.data.feedback.map { it.srCode }
        open(R.id.navigation_support)
        codes.forEach { row(R.id.rv_complaints, it) }

        tapOn(row(R.id.rv_complaints, codes.last()).clickable()!!)
        assertEquals(codes.last(), textOf(view(R.id.tv_sr_number)))
        assertEquals("Open", textOf(view(R.id.tv_sr_status)))
        // a new request has no expected time or closure code yet
        assertEquals(listOf("---", "---"), listOf(R.id.tv_sr_expected_time, R.id.tv_sr_closure_code).map { textOf(view(it)) })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the office text laid out with real font metrics: its phone link is tapped where it shows
    fun contactUsLinksTheOfficeAndHelpOpensAModelsDocument() {
        more(R.string.contact_us)
        val office = view<TextView>(R.id.tv_office_address)
        assertEquals(home.getString(R.string.office_address), textOf(office))
        tapLink(office, home.getString(R.string.office_address_phone))
        assertEquals("tel:" + home.getString(R.string.office_address_phone), started(Intent.ACTION_VIEW).data.toString())
        back()

        open(R.id.navigation_more)
        more(R.string.user_assistance)
        tapOn(row(R.id.recycler_view, home.getString(R.string.pump)).clickable()!!)
        tapOn(row(R.id.recycler_view, "SMART PUMP 1HP").clickable()!!)
        assertEquals("manuals/pump-1hp.pdf", started(WebDocumentActivity::class.java.name).getStringExtra("URL"))
    }

    @Test
    fun theSolarCalculatorRecommendsAModelForABillAndTakesAnEnquiry() {
        more(R.string.calculator)
        tapOn(row(R.id.rv_calculators, home.getString(R.string.on_grid_calculator)).clickable()!!)
        tapOn(view(R.id.et_state))
        tapOn(row(R.id.recycler_view, "Maharashtra").clickable()!!)
        device.waitUntil { view<TextView>(R.id.et_phase).text.toString() == home.getString(R.string.single) }
        // the largest bill each phase takes: 49,999 single phase (43.6 kW of panels), 399,999 three phase (300.9 kW)
        fun recommended(bill: String): String {
            typeInto(view(R.id.et_monthly_bill), bill)
            tapOn(view(R.id.btn_submit))
            device.waitUntil { view<View>(R.id.cl_result_screen).isShown }
            return textOf(view(R.id.tv_rec_solution))
        }
        fun phase(name: Int) {
            tapOn(view(R.id.et_phase))
            tapOn(row(R.id.recycler_view, home.getString(name)).clickable()!!)
        }
        assertEquals("SOLAR 50KW", recommended("49999"))
        press(home.getString(R.string.not_now)) // the calculator asks for the app's rating after its first result
        phase(R.string.three)
        assertEquals("SOLAR 350KW", recommended("399999"))
        phase(R.string.single)
        recommended("2500")
        // 2,500 at the upper rate: 263 units a month, 2.2 kW of panels: the 3 kW model
        assertEquals("SOLAR 3KW", textOf(view(R.id.tv_rec_solution)))
        assertEquals(home.getString(R.string.bill_save_percentage, "136%"), textOf(view(R.id.tv_bill_save_perc)))
        // under the calculator's own title, each figure named; one model: no second recommendation
        assertEquals(home.getString(R.string.on_grid_calculator), home.supportActionBar!!.title)
        assertTrue((home.getString(R.string.approx_cost) to "180,000") in view<View>(R.id.cl_result_screen).shownTexts().zipWithNext())
        assertFalse(views(R.id.tv_enquire_now2).any { it.isShown })

        tapOn(view(R.id.tv_enquire_now))
        typeInto(view(R.id.et_name), "Pat")
        typeInto(view(R.id.et_contact), "9876543210")
        tapOn(view(R.id.btn_submit))
        press(home.getString(R.string.close))
        val enquiry = backend.enquiries().single()
        assertEquals(listOf("Pat", "9876543210", "Maharashtra", "Rs 2500", "1"), listOf("name", "phone", "state", "powerUsage", "capacityId").map { enquiry[it].asString })
    }

    @Test
    fun myProductsAsksForTheRatingTheBackendWantsAndSubmitsIt() {
        home
        var dialog: Dialog? = null
        device.waitUntil { dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.ratingBar) != null }; dialog != null }
        slide(dialog!!.findViewById<RatingBar>(R.id.ratingBar), 0.85f) // four stars
        typeInto(dialog!!.findViewById(R.id.et_comments), "Works well")
        press(home.getString(R.string.submit))
        press(home.getString(R.string.ok))

        assertEquals("https://play.google.com/store/apps/details?id=${application.packageName}", started(Intent.ACTION_VIEW).data.toString())
        assertFalse(runBlocking { device.retrofit.newBuilder().client(signedIn).build().create(RatingService::class.java).isRated() }.body()!!.showInAppRating!!)
    }

    @Test
    fun aNewerAppVersionIsOfferedAndUpdateOpensTheStorePage() {
        backend.releaseApp("2.0.12")
        home
        press(home.getString(R.string.update))
        assertEquals("https://play.google.com/store/apps/details?id=${application.packageName}", started(Intent.ACTION_VIEW).data.toString())
    }

    /** The details a share message's notification opens (its data, [link] as its url when there is one). */
    private fun pushedDetails(body: String, link: String?): NotificationDetailsActivity {
        Robolectric.setupService(VgFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("app@fcm.example").setData(mapOf(
            "payloadId" to "PRODUCT_SHARE", "title" to "Product shared", "body" to body) + listOfNotNull(link?.let { "url" to it })).build())
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(application.getSystemService(NotificationManager::class.java)).allNotifications.last()
        return Robolectric.buildActivity(NotificationDetailsActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
    }

    @Test
    fun aPushNotificationOpensItsDetailsAndTheirLink() {
        // a message without a link: its details offer no Open
        val plain = pushedDetails("Ann shared Garden pump with you", null)
        assertEquals(listOf("Product shared", "Ann shared Garden pump with you"), listOf(R.id.tv_title, R.id.tv_message).map { textOf(plain.findViewById(it)) })
        assertFalse(plain.findViewById<View>(R.id.bt_open).isShown)

        val details = pushedDetails("Ann shared Hall AC with you", "https://company.example/shared")
        assertEquals(listOf("Product shared", "Ann shared Hall AC with you"), listOf(R.id.tv_title, R.id.tv_message).map { textOf(details.findViewById(it)) })
        tapOn(details.findViewById<View>(R.id.bt_open))
        assertEquals("https://company.example/shared", shadowOf(details).nextStartedActivity.data.toString())
    }
}
