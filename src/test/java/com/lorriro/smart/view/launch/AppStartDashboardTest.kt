package com.lorriro.smart.view.launch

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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A dashboard as the program opens it: a signed-in user taps their pump in My Products, which starts
 * PumpDashboardActivity with the product under "selected_product"; the activity and its tabs are injected by the DI
 * components, the user picks Wi-Fi, the view model reaches the device through the cloud stand-in, the status tab
 * shows the device's fields and its power button changes one on the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night") // the app's own default theme is night, as in AppStartTest
class AppStartDashboardTest {
    private val device = CloudDevice(41, "PUMP00000041", ownerEmail = "pat@example.com")
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()

    init {
        // activities get their own (display) contexts, as on a device (the pump's warning view asks its context for the
        // display); the hosts pointed at the stand-in; signed in
        signInOwner(device)
    }

    @After
    fun stop() = signOutOwner(device)

    /** The view [id] of the dialog on screen that holds it. */
    private fun shown(id: Int): View? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)

    @Test
    fun thePumpsDashboardShowsTheDeviceAndSwitchesItsFillTank() {
        // the pump runs, its fill-tank (auto fill) is off
        device.fields.putAll(mapOf("VG094" to "10", "VG194" to "0", "VG092" to "0"))
        // the intent My Products builds for a pump (MyProductsListFragment.launchProductActivity)
        val intent = Intent(application, PumpDashboardActivity::class.java).putExtra("selected_product", device.product)
        val activity = Robolectric.buildActivity(PumpDashboardActivity::class.java, intent).setup().get()

        // a product with both channels asks for one: Wi-Fi (the device cloud)
        device.waitUntil { shown(R.id.cv_wifi) != null }
        tapOn(shown(R.id.cv_wifi)!!)

        val status = { activity.findViewById<TextView>(R.id.tv_pump_status).text.toString() }
        val power = activity.findViewById<View>(R.id.cv_power)
        device.waitUntil { status() == activity.getString(R.string.pump_on) && activity.findViewById<View>(R.id.mask).visibility == View.GONE }
        assertEquals(false, power.isSelected)
        println("start: ${application.javaClass.simpleName} -> PumpDashboardActivity (${device.product.productName}) -> status '${status()}', fill tank ${if (power.isSelected) "on" else "off"}")

        // the power button, confirmed
        tapOn(power)
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG194"] == "1" && power.isSelected }
        println("start: power button -> device VG194=${device.fields["VG194"]} -> fill tank ${if (power.isSelected) "on" else "off"}")
    }
}
