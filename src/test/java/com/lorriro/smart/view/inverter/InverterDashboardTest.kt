package com.lorriro.smart.view.inverter

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.dashboard2.dashboardHosts
import app.dashboard2.dialogsOn
import app.dashboard2.shown
import app.dashboard2.reads
import app.dashboard2.signInOwner
import app.dashboard2.signOutOwner
import app.dashboard2.slide
import app.dashboard2.tapOn
import app.dashboard2.textOf
import app.data.MyProduct
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.tabs.TabLayout
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.ble.BluetoothLeService
import com.lorriro.smartv2.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.device.BleModule

/**
 * J71-J74: the solar inverter's dashboard (and a non-solar one's tabs) as My Products opens it (InverterDashboardActivity, "selected_product"), each
 * tab reached by the bottom bar, over the device cloud (the Wi-Fi card) and over Bluetooth (the Bluetooth card): a
 * command from the screen reaches the device stand-in and the screen shows the device's report; no dialog is left over
 * the status once it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class InverterDashboardTest {
    private val device = CloudDevice(21, "INV000001234", ownerEmail = "pat@example.com")
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    private val product = device.product.copy(productNickName = "Home", isSolar = true, latitude = "27.0", longitude = "77.0",
        countryName = "India", macId = "00:11:22:33:44:66")

    /** What the solar inverter reports: mains off, power on, battery 80 of 100 Ah, load 35 %, the week's power cuts. */
    private val report = mapOf(
        "VG094" to "1", "VG095" to "35", "VG096" to "80", "VG098" to "90", "VG033" to "0", "VG018" to "4.5", "VG017" to "2300",
        "VG097" to "12345", "VG104" to "2000", "VG135" to "98765", "VG016" to "3.2", "VG036" to "0", "VG100" to "0", "VG072" to "0",
        "VG037" to "0", "VG038" to "0", "VG035" to "2", "VG021" to "0", "VG023" to "0", "VG073" to "0", "VG050" to "80", "VG071" to "0",
        "VG034" to "0", "VG010" to "12", "VG132" to "A0B1C2D3E4F5", "VG070" to "1,2,3,4,5,6,7", "VG069" to "1800,3600,0,0,0,0,43200",
        "VG184" to "0", "VG141" to "100", "VG213" to "0", "VG185" to "1", "VG219" to "0", "VG174" to "100", "VG088" to "1000",
        "VG089" to "1", "VG183" to "0"
    )

    init {
        signInOwner(device, dashboardHosts + "weather")
    }

    private var opened: ActivityController<*>? = null

    @After
    fun stop() {
        opened?.pause()?.stop()?.destroy() // the dashboard closed, its view model's polls with it
        signOutOwner(device, dashboardHosts + "weather")
    }

    private fun shown(id: Int): View? = shown(opened?.get(), id)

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
        tapOn(view)
    }

    /** Opens the dashboard of [product] as My Products does and picks the connectivity card [card]. */
    private fun open(card: Int = R.id.cv_wifi, product: MyProduct = this.product): InverterDashboardActivity {
        device.backend.deviceFields(product.serialNumber!!).putAll(report)
        val intent = Intent(application, InverterDashboardActivity::class.java).putExtra("selected_product", product)
        val activity = Robolectric.buildActivity(InverterDashboardActivity::class.java, intent).also { opened = it }.setup().get()
        device.waitUntil { shown(card) != null }
        tapOn(shown(card)!!)
        return activity
    }

    /**
     * Waits for the status tab to show the device's report, then ends the first open's tour of the screen with Skip, or
     * with Next on each of its [marks] (the tour stays until the last): no dialog left over it.
     */
    private fun awaitStatus(activity: Activity, charge: String = "80%", marks: Int = 0) {
        device.waitUntil { activity.findViewById<TextView>(R.id.tv_charge_percent).text.toString() == charge && activity.findViewById<View>(R.id.skip)?.isShown == true }
        repeat(marks - 1) {
            tapOn(activity.findViewById<View>(R.id.next))
            assertTrue(activity.findViewById<View>(R.id.skip).isShown)
        }
        tapOn(activity.findViewById<View>(if (marks > 0) R.id.next else R.id.skip))
        assertNull(activity.findViewById<View>(R.id.skip))
        assertEquals(emptyList<Dialog>(), dialogsOn(activity))
        assertEquals(charge, textOf(activity.findViewById(R.id.tv_charge_percent)))
    }

    private fun powerImage(activity: Activity) = shadowOf(activity.findViewById<ImageView>(R.id.iv_power).drawable).createdFromResId

    private fun tab(activity: Activity, item: Int) = tapOn(activity.findViewById<View>(item))

    /** What the tab [tab] reads on screen. */
    private fun tabText(tab: TabLayout.Tab) = textOf((0 until tab.view.childCount).map { tab.view.getChildAt(it) }.first { it is TextView && it.isShown })

    @Test
    fun statusOverTheCloudAndPowerOff() {
        val activity = open()
        // the tour's four marks: battery, power, product info, connectivity
        awaitStatus(activity, marks = 4)
        assertEquals(activity.getString(R.string.inverter), app.dashboard2.titleOf(activity))
        // the power button, confirmed
        tapOn(activity.findViewById<View>(R.id.cv_power))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG094"] == "0" && powerImage(activity) == R.drawable.img_power_off }
    }

    @Test
    fun solarUtilizationLevelsFromTheStatus() {
        val activity = open()
        awaitStatus(activity)
        // the solar utilization's info: its five levels
        tapOn(activity.findViewById<View>(R.id.iv_solar_utilization_info))
        device.waitUntil { (shown(R.id.recycler_view) as RecyclerView?)?.findViewHolderForAdapterPosition(4) != null }
        val levels = shown(R.id.recycler_view) as RecyclerView
        assertEquals(listOf(R.string.poor_solar_utilization, R.string.moderate_solar_utilization, R.string.healthy_solar_utilization,
            R.string.optimum_solar_utilization, R.string.optimum_solar_utilization_draining).map(activity::getString),
            (0 until 5).map { textOf(levels.findViewHolderForAdapterPosition(it)!!.itemView.findViewById(R.id.tv_text)) })
    }

    /**
     * The inverter's Bluetooth module of model [model] (the product's device code, 1100, in hex), battery 48 of 150 Ah,
     * load 35 %, power on, served once the dashboard's Bluetooth card, the permission granted, has found it.
     */
    private fun openOverBluetooth(model: Int): Pair<InverterDashboardActivity, BleModule> {
        val module = BleModule(product.serialNumber!!).apply {
            registers.putAll(mapOf(0x0BB0 to model, 0x0C1E to 48, 0x0C38 to 35, 0x0C16 to 1))
        }
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, BluetoothLeService::class.java),
            Robolectric.setupService(BluetoothLeService::class.java).onBind(Intent()))
        val activity = open(R.id.cv_bluetooth)
        // the permission screen, granted
        val permission = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(permission.intent, Activity.RESULT_OK, null)
        // the scan finds the module
        val adapter = application.getSystemService(BluetoothManager::class.java).adapter
        device.waitUntil { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        val advertised = adapter.getRemoteDevice(product.macId).also { shadowOf(it).setName("VG-INV") }
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.first().onScanResult(1, ScanResult(advertised, null, -50, 0))
        val helper = { runCatching { activity.viewModel.communicationHelper }.getOrNull() as? BleCommunicationHelper }
        device.waitUntil { helper()?.bluetoothLeService?.bluetoothGatt != null }
        module.serve(helper()!!.bluetoothLeService!!.bluetoothGatt!!, product.macId!!)
        return activity to module
    }

    @Test
    fun statusOverBluetoothAndPowerOff() {
        val (activity, module) = openOverBluetooth(0x1100)
        try {
            awaitStatus(activity, "32%")
            tapOn(activity.findViewById<View>(R.id.cv_power))
            tapOn(shown(R.id.btn_positive)!!)
            device.waitUntil { module.registers[0x0C16] == 0 && powerImage(activity) == R.drawable.img_power_off }
        } finally {
            module.stop()
        }
    }

    @Test
    fun anotherModelOverBluetoothIsTurnedAway() {
        val (activity, module) = openOverBluetooth(0x1200)
        try {
            reads(device, activity.getString(R.string.wrong_inverter_model)) { shown(R.id.tv_description) }
        } finally {
            module.stop()
        }
    }

    @Test
    fun solarSavingsWeatherAndTariff() {
        val activity = open()
        awaitStatus(activity)
        tab(activity, R.id.nav_menu_solar)
        // the day's savings (VG097 in 1/10000 at precision 1) and the forecast for the product's place
        device.waitUntil { activity.findViewById<TextView>(R.id.tv_solar_util_today)?.text.toString() == "1.23" }
        assertEquals("1.23", textOf(activity.findViewById(R.id.tv_solar_util_today)))
        device.waitUntil { activity.findViewById<RecyclerView>(R.id.rv_weather).adapter?.itemCount == 5 }
        assertEquals("27.00,77.00", textOf(activity.findViewById(R.id.tv_city_name)))
        // a tariff of 8 per unit: the product is configured with it and the savings are shown in money
        tapOn(activity.findViewById<View>(R.id.atv_tariff))
        device.waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && withText(it.window!!.decorView, "8") != null } }
        tap(activity, "8")
        device.waitUntil { device.record["unit"]?.asString == "8" }
        device.waitUntil { activity.findViewById<TextView>(R.id.tv_power_per_saving_today).text.toString() == "9.9" }
        assertEquals("9.9", textOf(activity.findViewById(R.id.tv_power_per_saving_today)))
    }

    @Test
    fun smartSettingsHolidayModeAndLoadAlarm() {
        val activity = open()
        awaitStatus(activity)
        tab(activity, R.id.nav_menu_smart)
        // holiday mode, confirmed
        device.waitUntil { activity.findViewById<RecyclerView>(R.id.rv_smart_settings)?.findViewHolderForAdapterPosition(0) != null }
        val holiday = { activity.findViewById<RecyclerView>(R.id.rv_smart_settings).findViewHolderForAdapterPosition(0)?.itemView }
        tapOn(holiday()!!.findViewById<View>(R.id.btn_switch))
        tapOn(shown(R.id.btn_positive)!!)
        // the list is laid out again as the report comes in: no row while it is
        device.waitUntil { device.fields["VG036"] == "1" && holiday()?.findViewById<CompoundButton>(R.id.switch_state)?.isChecked == true }
        // the alarm settings: alarm if load exceeds 60 %
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        tapOn((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == activity.getString(R.string.alarm_settings) }.view)
        device.waitUntil { activity.findViewById<View>(R.id.atv_load_exceed)?.isShown == true }
        tapOn(activity.findViewById<View>(R.id.atv_load_exceed))
        val sixty = activity.getString(R.string.percentage, 60)
        device.waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && withText(it.window!!.decorView, sixty) != null } }
        tap(activity, sixty)
        device.waitUntil { device.fields["VG050"] == "60" && activity.findViewById<TextView>(R.id.atv_load_exceed).text.toString() == sixty }
        assertEquals(sixty, textOf(activity.findViewById(R.id.atv_load_exceed)))
    }

    @Test
    fun reservePowerBarsRunOneToSeven() {
        val activity = open()
        awaitStatus(activity)
        tab(activity, R.id.nav_menu_smart)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        tapOn((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == activity.getString(R.string.reserve_power_settings) }.view)
        device.waitUntil { activity.findViewById<View>(R.id.sb_battery_backup)?.isShown == true }
        // the stored 2 (of 1..7): the backup thumb a sixth along its track, the performance one (its mirror, 6) five sixths
        val (backup, performance) = listOf(R.id.sb_battery_backup, R.id.sb_performance).map { activity.findViewById<SeekBar>(it) }
        assertEquals(listOf(1f / 6, 5f / 6), listOf(backup, performance).map { it.progress.toFloat() / it.max })
        // each bar slid to its ends: the backup bar sends its value, the performance bar its mirror
        for ((bar, to, sent) in listOf(Triple(backup, 0f, "1"), Triple(backup, 1f, "7"), Triple(performance, 1f, "1"), Triple(performance, 0f, "7"))) {
            slide(bar, to)
            device.waitUntil { device.fields["VG035"] == sent }
        }
    }

    @Test
    fun nonSolarTabsOpenTheirPages() {
        // the owner's non-solar inverter (the stand-in's HOME INVERTER 1100): its bar reads Status, Smart, Usage
        val plain = device.backend.registerDevice(23, "INV000005678", "pat@example.com")
        val activity = open(product = product.copy(userAssetsId = plain["userAssetsId"].asInt, serialNumber = "INV000005678",
            productName = plain["productName"].asString, key = plain["key"].asString, iv = plain["iv"].asString, isSolar = plain["isSolar"].asBoolean))
        // its status as it reads the same report
        awaitStatus(activity, "53%")
        tab(activity, R.id.nav_menu_smart)
        device.waitUntil { activity.findViewById<View>(R.id.rv_smart_settings)?.isShown == true }
        tab(activity, R.id.nav_menu_usage)
        device.waitUntil { activity.findViewById<TabLayout>(R.id.tabs)?.getTabAt(1)?.let(::tabText) == activity.getString(R.string.power_cut_trends) }
    }

    @Test
    fun usagePowerCutTrends() {
        val activity = open()
        awaitStatus(activity)
        tab(activity, R.id.nav_menu_usage)
        device.waitUntil { activity.findViewById<TabLayout>(R.id.tabs)?.getTabAt(1) != null }
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf(activity.getString(R.string.load_trends), activity.getString(R.string.power_cut_trends)),
            (0 until tabs.tabCount).map { tabText(tabs.getTabAt(it)!!) })
        tapOn(tabs.getTabAt(1)!!.view)
        // the week's power cuts (VG070 1..7): each day's bar is one less than its count, latest first
        device.waitUntil { activity.findViewById<BarChart>(R.id.bar_chart)?.data != null }
        val cuts = activity.findViewById<BarChart>(R.id.bar_chart).data.getDataSetByIndex(0)
        assertEquals(listOf(6f, 5f, 4f, 3f, 2f, 1f, 0f), (0 until cuts.entryCount).map { cuts.getEntryForIndex(it).y })
        // each day's two bars side by side in its own place on the week's axis (0..7), one place a day
        val chart = activity.findViewById<BarChart>(R.id.bar_chart)
        val hours = chart.data.getDataSetByIndex(1)
        assertEquals(7f, chart.xAxis.axisMaximum)
        assertEquals((0 until 7).map { listOf(it, it) }, (0 until 7).map { listOf(cuts.getEntryForIndex(it).x.toInt(), hours.getEntryForIndex(it).x.toInt()) })
    }
}
