package com.lorriro.smart.view.home

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.dashboard2.dashboardHosts
import app.dashboard2.shown
import app.dashboard2.signInOwner
import app.dashboard2.signOutOwner
import app.dashboard2.tapOn
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.geofence.LocationService
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity
import com.lorriro.smartv2.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import stubs.location.ShadowLocationServices

/**
 * J26: the geofence switched on from an owned product's smart settings (the stabilizer's smart tab): the radius picked,
 * the service the screen starts gets the phone's position from the location stand-in and, the phone outside the
 * radius, turns the product off at the device cloud and says so in its notification; a reboot starts it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])
class GeofenceScreenTest {
    private val device = CloudDevice(51, "STAB00000051", ownerEmail = "pat@example.com")
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    private var opened: ActivityController<*>? = null
    private var service: ServiceController<LocationService>? = null

    init {
        signInOwner(device, dashboardHosts + "config")
    }

    @After
    fun stop() {
        try {
            service?.destroy()
            opened?.pause()?.stop()?.destroy()
        } finally {
            signOutOwner(device, dashboardHosts + "config")
        }
    }

    private fun shown(id: Int): View? = shown(opened?.get(), id)

    /** The services started since the last call, by action. */
    private fun started() = generateSequence { shadowOf(application).nextStartedService }.map { it.action }.toList()

    @Test
    fun geofenceOnTurnsTheProductOffWhenThePhoneLeaves() {
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(application.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(application.packageName, true)
        shadowOf(application.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // the product stands at home; the phone is some 11 km away
        ShadowLocationServices.position = Location("fused").apply { latitude = 10.03; longitude = 76.27 }
        device.fields.putAll(mapOf("VG007" to "002240030280", "VG014" to "231", "VG015" to "220", "VG256" to "0", "VG991" to "7/5.tx"))
        // as My Products hands it: owned, geofence off at 1 km
        val product = device.product.copy(productNickName = "Hall AC", isShared = false, latitude = "9.93", longitude = "76.27", isGeofenceOn = false, geofenceRadius = 1000)
        val intent = Intent(application, StabilizerDashboardActivity::class.java).putExtra("selected_product", product)
        val activity = Robolectric.buildActivity(StabilizerDashboardActivity::class.java, intent).also { opened = it }.setup().get()
        device.waitUntil { shown(R.id.cv_wifi) != null }
        tapOn(shown(R.id.cv_wifi)!!)
        device.waitUntil { activity.findViewById<TextView>(R.id.tv_input_volt)?.text?.toString() == "231 V" && activity.findViewById<View>(R.id.skip)?.isShown == true }
        tapOn(activity.findViewById<View>(R.id.skip))
        tapOn(activity.findViewById<View>(R.id.fragment_smart))
        // the geofence row switched on, 1 km picked
        val list = { activity.findViewById<RecyclerView>(R.id.recycler_view) }
        device.waitUntil { list()?.findViewHolderForAdapterPosition(2) != null }
        tapOn(list().findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.btn_switch))
        device.waitUntil { shown(R.id.btn_save) != null }
        // the sheet opens at its fold: tapOn draws it up to its Save
        tapOn(shown(R.id.btn_save)!!)
        var actions = listOf<String?>()
        device.waitUntil { actions = actions + started(); "ACTION_START" in actions }
        service = Robolectric.buildService(LocationService::class.java, Intent(application, LocationService::class.java).setAction("ACTION_START"))
            .create().startCommand(0, 1)
        val notifications = shadowOf(application.getSystemService(NotificationManager::class.java))
        device.waitUntil(30) {
            device.fields["VG253"] == "120" &&
                notifications.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "Hall AC (Exited)" }
        }
        // after a reboot the geofence runs again
        application.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        device.waitUntil { "ACTION_START" in started() }
    }
}
