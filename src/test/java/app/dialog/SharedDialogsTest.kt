package app.dialog

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.dashboard2.signInOwner
import app.dashboard2.signOutOwner
import app.dashboard2.tapOn
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.pump.PumpDashboardActivity
import com.lorriro.smartv2.R
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The shared dialogs every dashboard rests on: the connectivity dialog keeps a choice the user asks it to remember
 * (the schedule editors' time picker: the dashboards' schedule tests).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class SharedDialogsTest {
    private val device = CloudDevice(41, "PUMP00000041", ownerEmail = "pat@example.com")
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()

    @After
    fun stop() = signOutOwner(device)

    @Test
    fun aRememberedConnectivityChoiceIsNotAskedAgain() {
        signInOwner(device)
        device.fields.putAll(mapOf("VG094" to "10", "VG194" to "0", "VG092" to "0"))
        val intent = Intent(application, PumpDashboardActivity::class.java).putExtra("selected_product", device.product)
        fun shown(id: Int): View? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)
        fun open() = Robolectric.buildActivity(PumpDashboardActivity::class.java, intent).setup()
        fun PumpDashboardActivity.showsThePump() = findViewById<TextView>(R.id.tv_pump_status).text.toString() == getString(R.string.pump_on) &&
            findViewById<View>(R.id.mask).visibility == View.GONE

        // the first time the user ticks "remember" and picks Wi-Fi
        val first = open()
        device.waitUntil { shown(R.id.cv_wifi) != null }
        tapOn(shown(R.id.cb_remember_connectivity)!!)
        tapOn(shown(R.id.cv_wifi)!!)
        device.waitUntil { first.get().showsThePump() }
        first.pause().stop().destroy()

        // the next time the dashboard reaches the device over Wi-Fi without asking
        val second = open().get()
        device.waitUntil { second.showsThePump() }
        assertNull(shown(R.id.cv_wifi))
    }
}
