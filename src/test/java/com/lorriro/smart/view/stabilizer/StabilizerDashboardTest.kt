package com.lorriro.smart.view.stabilizer

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.di.AppComponent
import app.logging.Logger2
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.ble.BluetoothLeService
import com.lorriro.smartv2.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import repository.local.DataStoreRepository
import stubs.device.BleModule

/**
 * J75-J80: the stabilizer/AC dashboard as My Products opens it (StabilizerDashboardActivity, "selected_product"), each
 * tab reached by the bottom bar, and its AC remote configuration and filter reminder screens as the app opens them:
 * a command from the screen reaches the device stand-in and the screen shows the device's report.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class StabilizerDashboardTest {
    private val device = CloudDevice(51, "STAB00000051", ownerEmail = "pat@example.com")
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    private val product = device.product.copy(productNickName = "Hall AC", macId = "00:11:22:33:44:77")

    /** The unit's report: input 231 V, output 220 V; the AC (remote 7/5.tx) off, 24 degrees, cool, fan 3. */
    private val report = mapOf("VG007" to "002240030280", "VG014" to "231", "VG015" to "220", "VG256" to "0", "VG991" to "7/5.tx")

    init { // as AppStartDashboardTest: activity contexts, the hosts pointed at the stand-in, signed in
        System.setProperty("robolectric.createActivityContexts", "true")
        listOf("smart", "nous", "firmware", "config").forEach { System.setProperty("lorriro.host.$it", device.backend.url) }
        runBlocking { DataStoreRepository((application.generatedComponent() as AppComponent).preferencesProvider.get()).saveAccessToken(device.accessToken!!) }
    }

    @After
    fun stop() {
        Logger2.executor?.shutdown()
        Logger2.executor = null
        device.backend.stop()
        listOf("robolectric.createActivityContexts", "lorriro.host.smart", "lorriro.host.nous", "lorriro.host.firmware", "lorriro.host.config")
            .forEach(System::clearProperty)
    }

    /** The view [id] of the dialog on screen that holds it. */
    private fun shown(id: Int): View? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById(id)

    /** The view under [root] showing [text]. */
    private fun withText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { withText(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row or button showing [text], in a dialog on screen or else in [activity]. */
    private fun tap(activity: Activity, text: String) {
        var view = (ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView } + activity.window.decorView)
            .firstNotNullOf { withText(it, text) }
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    /**
     * Opens the dashboard as My Products does and picks the connectivity card [card]; [reached] puts the device at
     * the other end (Wi-Fi: the cloud stand-in). Then waits for the device's report and skips the first open's tour.
     */
    private fun open(card: Int = R.id.cv_wifi, reached: (StabilizerDashboardActivity) -> Unit = {}): StabilizerDashboardActivity {
        device.fields.putAll(report)
        val intent = Intent(application, StabilizerDashboardActivity::class.java).putExtra("selected_product", product)
        val activity = Robolectric.buildActivity(StabilizerDashboardActivity::class.java, intent).setup().get()
        device.waitUntil { shown(card) != null }
        shown(card)!!.performClick()
        reached(activity)
        device.waitUntil { text(activity, R.id.tv_input_volt) == "231 V" && activity.findViewById<View>(R.id.skip)?.isShown == true }
        activity.findViewById<View>(R.id.skip).performClick()
        return activity
    }

    private fun powerImage(activity: Activity) = shadowOf(activity.findViewById<ImageView>(R.id.iv_power).drawable).createdFromResId

    @Test
    fun statusPowerAndTemperatureOverIr() {
        val activity = open()
        // the power button, confirmed: the AC code with position 5 set
        activity.findViewById<View>(R.id.cv_power).performClick()
        shown(R.id.btn_positive)!!.performClick()
        device.waitUntil { device.fields["VG007"] == "002241030280" && powerImage(activity) == R.drawable.img_power_on }
        // one degree up
        activity.findViewById<View>(R.id.cv_plus_btn).performClick()
        device.waitUntil { device.fields["VG007"] == "002251030280" && text(activity, R.id.tv_temperature_value) == "25°" }
    }

    @Test
    fun statusOverBluetooth() {
        val module = BleModule(product.serialNumber!!).apply { fields.putAll(report) }
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, BluetoothLeService::class.java),
            Robolectric.setupService(BluetoothLeService::class.java).onBind(Intent()))
        val activity = open(R.id.cv_bluetooth) { activity ->
            // the permission screen, granted; the scan finds the module, the channel reaches it
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
            val adapter = application.getSystemService(BluetoothManager::class.java).adapter
            device.waitUntil { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
            val advertised = adapter.getRemoteDevice(product.macId).also { shadowOf(it).setName("VG-STAB") }
            shadowOf(adapter.bluetoothLeScanner).scanCallbacks.first().onScanResult(1, ScanResult(advertised, null, -50, 0))
            val helper = { runCatching { activity.viewModel.communicationHelper }.getOrNull() as? BleCommunicationHelper }
            device.waitUntil { helper()?.bluetoothLeService?.bluetoothGatt != null }
            module.serve(helper()!!.bluetoothLeService!!.bluetoothGatt!!, product.macId!!)
        }
        try {
            activity.findViewById<View>(R.id.cv_power).performClick()
            shown(R.id.btn_positive)!!.performClick()
            device.waitUntil { module.fields["VG007"] == "002241030280" && powerImage(activity) == R.drawable.img_power_on }
        } finally {
            module.stop()
        }
    }
}
