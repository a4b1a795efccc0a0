package com.lorriro.smart.view.home.myproducts

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.di.AppComponent
import app.logging.Logger2
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.view.plug.PlugDashboardActivity
import com.lorriro.smart.view.pump.PumpDashboardActivity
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
import org.robolectric.shadows.ShadowDialog
import repository.local.DataStoreRepository

/**
 * My Products as a signed-in owner uses it (J29-J34): the home screen lists the products the backend stand-in holds,
 * a card opens its dashboard, the info icon its details, and from there the user views, edits, shares, deletes and
 * changes a device's Wi-Fi, each reaching the backend (and the device's stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class MyProductsScreenTest {
    private val owner = "pat@example.com"
    private val device = CloudDevice(41, "PUMP-1", ownerEmail = owner)
    private val backend = device.backend
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()

    init {
        System.setProperty("robolectric.createActivityContexts", "true")
        listOf("smart", "nous", "firmware").forEach { System.setProperty("lorriro.host.$it", backend.url) }
        runBlocking { DataStoreRepository((application.generatedComponent() as AppComponent).preferencesProvider.get()).saveAccessToken(device.accessToken!!) }
    }

    @After
    fun stop() {
        Logger2.executor?.shutdown()
        Logger2.executor = null
        backend.stop()
        listOf("robolectric.createActivityContexts", "lorriro.host.smart", "lorriro.host.nous", "lorriro.host.firmware").forEach(System::clearProperty)
    }

    /** Home as the user reaches it after signing in: data sync (master data into the app's store), then HomeActivity. */
    private fun home(): HomeActivity {
        var locales = AppCompatDelegate.getApplicationLocales()
        val sync = Robolectric.buildActivity(DataSyncActivity::class.java).setup()
        device.waitUntil {
            // data sync sets the app's language: the screen is recreated on that change, as Android does
            if (AppCompatDelegate.getApplicationLocales() != locales) sync.recreate().also { locales = AppCompatDelegate.getApplicationLocales() }
            shadowOf(application).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name
        }
        return Robolectric.buildActivity(HomeActivity::class.java, shadowOf(application).nextStartedActivity).setup().get()
    }

    /** The product cards of My Products' first tab (all products), once [count] are shown. */
    private fun cards(activity: Activity, count: Int): RecyclerView {
        var list: RecyclerView? = null
        try { device.waitUntil {
            list = activity.window.decorView.findViews(R.id.rv_products).filterIsInstance<RecyclerView>().firstOrNull { it.isShown && it.adapter?.itemCount == count }
            list?.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }?.findViewHolderForAdapterPosition(count - 1) != null
        } } catch (e: IllegalStateException) { throw IllegalStateException(dump(activity.window.decorView), e) }
        return list!!
    }

    private fun dump(view: View, depth: Int = 0): String = "  ".repeat(depth) + view.javaClass.simpleName + " " +
        (if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else "") + " shown=" + view.isShown +
        (if (view is RecyclerView) " items=${view.adapter?.itemCount}" else "") + (if (view is android.widget.TextView) " '${view.text}'" else "") + "\n" +
        (if (view is android.view.ViewGroup) (0 until view.childCount).joinToString("") { dump(view.getChildAt(it), depth + 1) } else "")

    private fun View.findViews(id: Int): List<View> =
        if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).findViews(id) } + listOfNotNull(takeIf { it.id == id })
        else listOfNotNull(takeIf { it.id == id })

    private fun shown(id: Int): View? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)

    @Test
    fun aProductCardOpensItsDashboard() {
        backend.registerDevice(61, "PLUG-1", owner)
        val cards = cards(home(), 2)
        val opened = (0 until 2).map { position ->
            val card = cards.findViewHolderForAdapterPosition(position)!!.itemView
            card.findViewById<View>(R.id.constraint_layout).performClick()
            val intent = shadowOf(application).nextStartedActivity
            card.findViewById<android.widget.TextView>(R.id.tv_product_name).text.toString() to intent.component!!.className
        }.toMap()
        assertEquals(mapOf("SMART PUMP 1HP" to PumpDashboardActivity::class.java.name, "SMART PLUG 16A" to PlugDashboardActivity::class.java.name), opened)
    }
}
