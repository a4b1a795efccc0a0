package com.lorriro.smart.view.heater

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.di.AppComponent
import app.dialog.ConnectivityDialog
import app.logging.Logger2
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity
import com.lorriro.smartv2.R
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
 * J44-J47: the Iris heater's dashboard as a user reaches it: My Products' intent, the connectivity dialog's Wi-Fi card
 * (the device cloud), each tab by the bottom bar; what the user does reaches the cloud stand-in's device and comes
 * back on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class IrisDashboardScreenTest {
    private val device = CloudDevice(11, "IRIS00000011", ownerEmail = "iris@example.com")
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    private lateinit var activity: HeaterDashboardActivity

    init {
        System.setProperty("robolectric.createActivityContexts", "true")
        listOf("smart", "nous", "firmware").forEach { System.setProperty("lorriro.host.$it", device.backend.url) }
        runBlocking { DataStoreRepository((application.generatedComponent() as AppComponent).preferencesProvider.get()).saveAccessToken(device.accessToken!!) }
    }

    @After
    fun stop() {
        Logger2.executor?.shutdown()
        Logger2.executor = null
        if (::activity.isInitialized) activity.viewModel.disconnect()
        device.backend.stop()
        listOf("robolectric.createActivityContexts", "lorriro.host.smart", "lorriro.host.nous", "lorriro.host.firmware").forEach(System::clearProperty)
    }

    private fun shown(id: Int): View? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()

    /** Opens the dashboard as My Products does, for a device reporting [fields], and picks Wi-Fi (the device cloud). */
    private fun open(vararg fields: Pair<String, String>) {
        device.fields.putAll(fields)
        val intent = Intent(application, HeaterDashboardActivity::class.java).putExtra("selected_product", device.product.copy(productNickName = "Bathroom"))
        activity = Robolectric.buildActivity(HeaterDashboardActivity::class.java, intent).setup().get()
        device.waitUntil { shown(R.id.cv_wifi) != null }
        // One dialog, offering Wi-Fi and Wi-Fi Direct.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is ConnectivityDialog })
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(shown(R.id.cv_wifi_direct)!!.visibility, shown(R.id.cv_bluetooth)!!.visibility))
        shown(R.id.cv_wifi)!!.performClick()
    }

    @Test
    fun statusPresetBuzzerAndPower() {
        // Max 60, heating, set 45, on, the first preset; presets 40/50/60; buzzer on.
        open("VG007" to "601451100000", "VG277" to "a40,b50,c60,d", "VG034" to "0")
        device.waitUntil { text(R.id.tv_current_temp) == "60°c" && text(R.id.tv_set_temp) == "45°c" && text(R.id.tv_temp_warm) == "50°c" }

        // The second preset card: 50 degrees, preset 2.
        view<View>(R.id.cv_temp_warm).performClick()
        device.waitUntil { device.fields["VG007"] == "601501200000" && text(R.id.tv_set_temp) == "50°c" }
        // The buzzer off, confirmed.
        assertEquals(true, view<SwitchCompat>(R.id.sw_buzzer).isChecked)
        view<View>(R.id.btn_switch).performClick()
        shown(R.id.btn_positive)!!.performClick()
        device.waitUntil { device.fields["VG034"] == "1" && !view<SwitchCompat>(R.id.sw_buzzer).isChecked }
        // Power off, confirmed.
        view<View>(R.id.cv_power).performClick()
        shown(R.id.btn_positive)!!.performClick()
        device.waitUntil {
            device.fields["VG007"] == "601500200000" && shadowOf(view<ImageView>(R.id.iv_power).drawable).createdFromResId == R.drawable.img_power_off
        }
    }
}
