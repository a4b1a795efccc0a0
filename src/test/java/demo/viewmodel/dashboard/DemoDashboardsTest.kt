package demo.viewmodel.dashboard

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.logging.Logger2
import app.ui.base.ProductLauncherFragment
import com.lorriro.smart.demo.home.DemoHomeActivity
import com.lorriro.smart.demo.myproducts.DemoMyProductsFragment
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer

/**
 * J82 demo mode as a signed-out user reaches it: the login screen's "Demo mode" card opens the demo home, whose My
 * Products lists the demo products; each demo dashboard opens from its product (My Products' own routing), runs on
 * its demo view model (no device, no cloud) and its power button, confirmed, switches the demo device.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(qualifiers = "night")
class DemoDashboardsTest(private val categoryId: Int, private val dashboard: String) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
        fun dashboards() = listOf("Heater", "Inverter", "BldcFan", "Pump", "Stabilizer", "Plug", "TalviZo")
            .mapIndexed { index, name -> arrayOf<Any>(index + 1, "Demo${name}DashboardActivity") }

        /** The demo device's power, as its dashboard's view model holds it. */
        private fun power(activity: AppCompatActivity): Boolean {
            val models = ViewModelProvider(activity)
            return when (activity.javaClass.simpleName) {
                "DemoHeaterDashboardActivity" -> models[DemoHeaterDashboardViewModel::class.java].dashboardState.value.isPowerOn
                "DemoInverterDashboardActivity" -> models[DemoInverterDashboardViewModel::class.java].uiState.value.isPowerOn
                "DemoBldcFanDashboardActivity" -> models[DemoBldcFanDashboardViewModel::class.java].configStateFlow.value.isPowerOn
                "DemoPumpDashboardActivity" -> models[DemoPumpDashboardViewModel::class.java].dashboardState.value.isPowerOn
                "DemoStabilizerDashboardActivity" -> models[DeviceControlViewModel::class.java].dashboardStateView.value.isPowerOn
                "DemoPlugDashboardActivity" -> models[DemoPlugDashboardViewModel::class.java].dashboardState.value.isPowerOn
                else -> models[DemoTalviZoDashboardViewModel::class.java].dashboardStateFlow.value.isPowerOn
            }
        }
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

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + if (it.host != null) fragments(it.childFragmentManager) else emptyList() }

    @Test
    fun theDemoCardOpensTheDemoProductsAndTheirDashboardsAnswer() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.demo_mode_card).performClick()
        val home = Robolectric.buildActivity(DemoHomeActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()

        // My Products is the demo one and lists the demo products
        var launcher: ProductLauncherFragment? = null
        waitUntil {
            launcher = fragments(home.supportFragmentManager).filterIsInstance<ProductLauncherFragment>().firstOrNull()
            launcher?.let { runCatching { it.productAdapter }.isSuccess } == true
        }
        assert(fragments(home.supportFragmentManager).any { it is DemoMyProductsFragment })
        val products = launcher!!.productAdapter.products
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7), products.map { it.categoryId })

        // the product opens its demo dashboard
        launcher!!.onProductClicked(products.first { it.categoryId == categoryId })
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(dashboard, intent.component!!.shortClassName.substringAfterLast('.'))
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get() as AppCompatActivity
        // the demo's pretend connection (a second on the main looper's clock), then its first-open coach mark, skipped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<View>(R.id.skip)?.takeIf { it.isShown }?.performClick()
        val before = power(activity)
        println("demo: login -> Demo mode -> DemoHomeActivity (${products.size} demo products) -> $dashboard, power ${if (before) "on" else "off"}")

        // the power button, confirmed
        activity.findViewById<View>(R.id.cv_power).performClick()
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.btn_positive) != null }.findViewById<View>(R.id.btn_positive).performClick()
        waitUntil { power(activity) != before }
        println("demo: $dashboard power button -> power ${if (power(activity)) "on" else "off"}")
    }
}
