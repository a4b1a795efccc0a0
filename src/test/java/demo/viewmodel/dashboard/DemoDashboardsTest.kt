package demo.viewmodel.dashboard

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.Chart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import app.dashboard2.dialogsOn
import app.dashboard2.reach
import app.dashboard2.shown
import app.dashboard2.tapOn
import app.dashboard2.viewsUnder
import app.dialog.VgProgressDialog
import app.logging.Logger2
import com.lorriro.smart.demo.home.DemoHomeActivity
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smartv2.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/**
 * J82 demo mode as a signed-out user reaches it: the login screen's "Demo mode" card opens the demo home, whose My
 * Products lists the demo products with no error over them; each product's card opens its demo dashboard (no device,
 * no cloud), with no progress or empty warning strip over it once its tour is walked with Next, whose power button, tapped
 * and confirmed, changes the screen, and whose other tabs open from its bottom bar, each on its own page, with no progress
 * or dialog left over them; the pump's and the stabilizer's Add schedule opens the create screen with nothing over it.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(qualifiers = "night")
class DemoDashboardsTest(private val position: Int, private val dashboard: String) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
        fun dashboards() = listOf("Heater", "Inverter", "BldcFan", "Pump", "Stabilizer", "Plug", "TalviZo")
            .mapIndexed { index, name -> arrayOf<Any>(index, "Demo${name}DashboardActivity") }
    }

    // Signed out: the app's hosts point at the backend stand-in, which knows no session; activities get their own
    // (display) contexts, as on a device, as the dashboards' views ask for the display
    private val backend = BackendServer.start().also { server ->
        System.setProperty("robolectric.createActivityContexts", "true")
        listOf("smart", "nous", "firmware").forEach { System.setProperty("lorriro.host.$it", server.url) }
    }

    @After
    fun stop() {
        Logger2.executor = null
        backend.stop()
        listOf("robolectric.createActivityContexts", "lorriro.host.smart", "lorriro.host.nous", "lorriro.host.firmware").forEach(System::clearProperty)
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The power button as the screen shows it: its card selected (the pump's, the plug's, TalviZo's) and its image (the others'). */
    private fun power(activity: Activity) = activity.findViewById<View>(R.id.cv_power).isSelected to
        activity.findViewById<ImageView>(R.id.iv_power)?.drawable?.let { shadowOf(it).createdFromResId }

    @Test
    fun theDemoCardOpensTheDemoProductsAndTheirDashboardsAnswer() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tapOn(login.findViewById<View>(R.id.demo_mode_card))
        val home = Robolectric.buildActivity(DemoHomeActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()

        // My Products lists the seven demo products, one a category, and no error
        val products = { home.findViewById<RecyclerView>(R.id.rv_products) }
        waitUntil { products()?.adapter?.itemCount == 7 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(emptyList<Dialog>(), dialogsOn(home))

        // the product's card, scrolled to, opens its demo dashboard
        products()!!.scrollToPosition(position)
        waitUntil { products()!!.findViewHolderForAdapterPosition(position) != null }
        tapOn(products()!!.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.constraint_layout))
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(dashboard, intent.component!!.shortClassName.substringAfterLast('.'))
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // the demo's pretend connection (a second on the main looper's clock), Bluetooth where it asks how to connect
        // (the inverter, TalviZo); its progress closes (the inverter's status tab waits its second on the wall clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { dialogsOn(activity).none { it is VgProgressDialog } }
        shown(activity, R.id.cv_bluetooth)?.let { tapOn(it); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }
        waitUntil { dialogsOn(activity).none { it is VgProgressDialog } }
        // then its first-open coach mark, walked with Next to its end (a second between taps); nothing is left over it
        repeat(10) { activity.findViewById<View>(R.id.next)?.takeIf { it.isShown }?.let { tapOn(it); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) } }
        assertEquals(null, activity.findViewById<View>(R.id.next)?.takeIf { it.isShown })
        assertEquals(emptyList<Dialog>(), dialogsOn(activity))
        assertEquals(emptyList<View>(), listOf(R.id.warningDialog, R.id.warning_dialog).mapNotNull { activity.findViewById<View>(it) }.filter { it.isShown })
        assertEquals(listOf("Water heater", "Inverter", "Fan", "Pump", "Stabilizer", "Plug", "Retro switch")[position], app.dashboard2.titleOf(activity))

        // the power button, tapped and confirmed
        val before = power(activity)
        tapOn(activity.findViewById(R.id.cv_power))
        tapOn(shown(activity, R.id.btn_positive)!!)
        waitUntil { power(activity) != before }

        // each of its other tabs, from the bottom bar, opens with no progress or dialog left over it
        activity.findViewById<BottomNavigationView>(R.id.nav_view)?.menu?.let { tabs ->
            (1 until tabs.size()).forEach { tab ->
                tapOn(activity.findViewById<BottomNavigationView>(R.id.nav_view).findViewById(tabs.getItem(tab).itemId))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                assertEquals(emptyList<Dialog>(), dialogsOn(activity))
                // the inverter's Solar tab shows its solar savings, its Smart tab its settings' tabs (the alarm settings the third)
                when (tabs.getItem(tab).itemId) {
                    R.id.nav_menu_solar -> assertEquals(true, activity.findViewById<View>(R.id.tv_solar_util_today)?.isShown)
                    R.id.nav_menu_smart -> assertEquals(activity.getString(R.string.alarm_settings), activity.findViewById<TabLayout>(R.id.tabs)?.getTabAt(2)?.text?.toString())
                    // the pump's Usage tab: the demo's values on its water consumption chart, then on its pump usage chart
                    R.id.fragment_usage -> if (dashboard == "DemoPumpDashboardActivity") {
                        val chart = { id: Int -> viewsUnder(activity.window.decorView).firstOrNull { it.id == id && it.isShown } as Chart<*>? }
                        waitUntil { chart(R.id.lc_water_consumption)?.isEmpty == false }
                        tapOn(viewsUnder(activity.window.decorView).filterIsInstance<TabLayout>().first { it.isShown }.getTabAt(1)!!.view)
                        waitUntil { chart(R.id.bc_power_cut_trends)?.isEmpty == false }
                    }
                }
                // each of the inverter's settings' tabs, tapped, shows its own page
                if (tabs.getItem(tab).itemId == R.id.nav_menu_smart) listOf(R.id.rv_smart_settings, R.id.sb_battery_backup, R.id.atv_load_exceed, R.id.rv_switch_settings).forEachIndexed { at, page ->
                    tapOn(activity.findViewById<TabLayout>(R.id.tabs).getTabAt(at)!!.view)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                    reach(activity.findViewById(page))
                }
            }
        }

        // the pump's and the stabilizer's Add schedule opens the create screen, with no dialog over it
        if (dashboard == "DemoPumpDashboardActivity" || dashboard == "DemoStabilizerDashboardActivity") {
            tapOn(activity.findViewById<BottomNavigationView>(R.id.nav_view).findViewById(R.id.fragment_scheduler))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            tapOn(viewsUnder(activity.window.decorView).first { it.id == R.id.btn_add && it.isShown })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(true, activity.findViewById<View>(R.id.btn_create)?.isShown)
            assertEquals(emptyList<Dialog>(), dialogsOn(activity))
        }
    }
}
