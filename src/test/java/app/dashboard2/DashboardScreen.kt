package app.dashboard2

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.logging.Logger2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smartv2.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.local.DataStoreRepository

/**
 * The dashboard screen tests' base (as AppStartDashboardTest): a signed-in owner's product registered with the
 * device cloud stand-in, its dashboard opened with the intent My Products builds and Wi-Fi picked; then the tests
 * go by the bottom bar, the views and the dialogs on screen.
 */
abstract class DashboardScreen(productId: Int, serial: String) {
    val device = CloudDevice(productId, serial, ownerEmail = "owner@example.com")
    val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    lateinit var activity: Activity

    init {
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

    /** Opens the dashboard [type] as My Products does for a device reporting [fields], picks Wi-Fi and waits for [ready]. */
    fun open(type: Class<out Activity>, fields: Map<String, String>, ready: () -> Boolean) {
        device.fields.putAll(fields)
        activity = Robolectric.buildActivity(type, Intent(application, type).putExtra("selected_product", device.product)).setup().get()
        device.waitUntil { shown(R.id.cv_wifi) != null }
        shown(R.id.cv_wifi)!!.performClick()
        device.waitUntil(done = ready)
    }

    /** The view [id] of the dialog on screen that holds it, else of the activity. */
    fun shown(id: Int): View? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)

    fun view(id: Int): View = activity.findViewById(id)

    fun text(id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** The bottom bar's item [id]. */
    fun tab(id: Int) {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        idle()
    }

    /** Row [position] of the list [id] (the one on screen). */
    fun row(id: Int, position: Int): View {
        device.waitUntil { (visible(activity.window.decorView, id) as RecyclerView?)?.adapter?.itemCount ?: 0 > position }
        (visible(activity.window.decorView, id) as RecyclerView).scrollToPosition(position)
        device.waitUntil { (visible(activity.window.decorView, id) as RecyclerView?)?.findViewHolderForAdapterPosition(position) != null }
        return (visible(activity.window.decorView, id) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The shown view [id] under [root]. */
    fun visible(root: View, id: Int): View? {
        if (!root.isShown) return null
        if (root.id == id) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) visible(root.getChildAt(i), id)?.let { return it }
        return null
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}
