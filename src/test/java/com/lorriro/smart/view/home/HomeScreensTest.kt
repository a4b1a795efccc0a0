package com.lorriro.smart.view.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.di.AppComponent
import app.logging.Logger2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smartv2.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository

/**
 * Home's screens that failed on fields the DI components never set (issue 21), opened as a signed-in user opens
 * them from the bottom bar: the settings tab's rows (its list's layout manager) and its dark mode row's choices (its
 * selection sheet), and a new support request's product types (step 1's grid adapter) and step 2.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class HomeScreensTest {
    private val device = CloudDevice(41, "PUMP00000041", ownerEmail = "pat@example.com")
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()

    init { // as AppStartDashboardTest: activity contexts, the hosts pointed at the stand-in, signed in
        System.setProperty("robolectric.createActivityContexts", "true")
        listOf("smart", "nous", "firmware").forEach { System.setProperty("lorriro.host.$it", device.backend.url) }
        runBlocking { DataStoreRepository((application.generatedComponent() as AppComponent).preferencesProvider.get()).saveAccessToken(device.accessToken!!) }
    }

    @After
    fun stop() {
        Logger2.executor?.shutdown()
        Logger2.executor = null
        device.backend.stop()
        listOf("robolectric.createActivityContexts", "lorriro.host.smart", "lorriro.host.nous", "lorriro.host.firmware").forEach(System::clearProperty)
    }

    /** Home as the signed-in start opens it: data sync stores the user's data (recreated on its language change, as
     *  Android does; see AppStartTest), then starts home. */
    private val home by lazy {
        var locales = AppCompatDelegate.getApplicationLocales()
        val sync = Robolectric.buildActivity(DataSyncActivity::class.java).setup()
        val started = shadowOf(application)
        device.waitUntil {
            if (AppCompatDelegate.getApplicationLocales() != locales) sync.recreate().also { locales = AppCompatDelegate.getApplicationLocales() }
            started.peekNextStartedActivity() != null
        }
        Robolectric.buildActivity(HomeActivity::class.java, started.nextStartedActivity).setup().get()
    }

    /** Opens the bottom bar's [tab] and lets the screen settle. */
    private fun open(tab: Int) {
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The texts of [list]'s rows, laid out as on a phone screen. */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return (0 until list.childCount).map { i -> texts(list.getChildAt(i)).joinToString(" ") }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theSettingsTabListsItsRowsAndItsDarkModeRowOpensItsChoices() {
        open(R.id.navigation_settings)
        val list = home.findViewById<RecyclerView>(R.id.recycler_view)
        device.waitUntil { (list.adapter?.itemCount ?: 0) >= 3 }
        val settings = rows(list)
        println("home: settings tab -> rows $settings")
        val darkMode = settings.indexOfFirst { it.startsWith(home.getString(R.string.dark_mode)) }

        list.getChildAt(darkMode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments } }
            .filterIsInstance<app.settings.ui.SelectionBottomSheet>().single()
        assertEquals(listOf(R.string.on, R.string.off).map(home::getString), rows(sheet.requireView().findViewById(R.id.recycler_view)))
    }

    @Test
    fun aNewSupportRequestStartsWithTheProductTypesAndGoesOnToTheProduct() {
        open(R.id.navigation_support)
        shadowOf(home).clickMenuItem(R.id.action_add)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val types = home.findViewById<RecyclerView>(R.id.rv_products)
        val shown = rows(types)
        println("home: support -> new request -> step 1 product types $shown")
        assert(shown.isNotEmpty())

        types.getChildAt(0).performClick()
        home.findViewById<View>(R.id.btn_next).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.create_request_step_2_fragment, home.getNavController().currentDestination?.id)
    }
}
