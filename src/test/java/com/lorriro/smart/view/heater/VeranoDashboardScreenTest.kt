package com.lorriro.smart.view.heater

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.reads
import app.dashboard2.CloudDevice
import app.dashboard2.dialogsOn
import app.dashboard2.drag
import app.dashboard2.dashboardHosts
import app.dashboard2.pickTimeOn
import app.dashboard2.sheetOption
import app.dashboard2.shown
import app.dashboard2.signInOwner
import app.dashboard2.signOutOwner
import app.dashboard2.tapOn
import app.dashboard2.textOf
import app.dialog.ConnectivityDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.communication.direct.SocketService
import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smart.view.direct.VgWifiStateActivity
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import com.lorriro.smartv2.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.verano.VeranoDevice
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * J48-J51: the Verano heater's dashboard as a user reaches it: My Products' intent, the connectivity dialog's cards
 * (internet: the heater's cloud settings; Wi-Fi Direct: the heater's own socket), the Wi-Fi state screen each mode
 * opens, each tab by the bottom bar; what the user does reaches the cloud stand-in's settings or the heater stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class VeranoDashboardScreenTest {
    private val device = CloudDevice(12, "VERANO000012", ownerEmail = "verano@example.com")
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    private val settings get() = device.backend.veranoSettings(device.product.userAssetsId)
    private val main get() = shadowOf(Looper.getMainLooper())
    private lateinit var activity: VeranoDashboardActivity

    // The heater's frames (values as char(value + 35)): 23.5 degrees; schedules 06:30-07:15 at 55 and 18:00-20:00 at
    // 45, set temperature 60, manual mode with the first schedule on; days Mon+Fri and Sat+Sun; energy 01.23 today,
    // 004.5 the last seven days, 0120 the last thirty.
    private fun c(value: Int) = (value + 35).toChar()
    private fun status(flags: Char = '#', tenths: Int = 5, degrees: Int = 23) = "x#" + c(degrees) + c(tenths) + "#" + flags + "#z"
    private val schedule = "x" + listOf(6, 30, 18, 0, 7, 15, 20, 0, 55, 45, 60, 1 + 2).joinToString("") { c(it).toString() } + "#####bz"
    private val days = "x" + ("1000100" + "0000011").replace('1', '$').replace('0', '#') + "###cz"
    private val energy = "x" + "012300450120".map { c(it - '0') }.joinToString("") + "#####dz"

    init {
        signInOwner(device)
        System.setProperty("lorriro.host.verano", "127.0.0.1")
    }

    @After
    fun stop() {
        if (::activity.isInitialized) activity.viewModel.disconnect()
        signOutOwner(device, dashboardHosts + "verano")
    }

    private fun shown(id: Int): View? = shown(activity, id)
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun tab(index: Int) = view<BottomNavigationView>(R.id.nav_view).run { tapOn(findViewById<View>(menu.getItem(index).itemId)) }.also { main.idleFor(Duration.ofSeconds(1)) }

    /** The Wi-Fi state screen the dashboard opens for the mode picked, run to its end and its answer handed back. */
    private fun passWifiState() {
        val started = shadowOf(activity).nextStartedActivityForResult
        val wifiState = Robolectric.buildActivity(VgWifiStateActivity::class.java, started.intent).setup().get()
        main.idle()
        // Direct mode first opens the permission screen: granted.
        shadowOf(wifiState).nextStartedActivityForResult?.let { shadowOf(wifiState).receiveResult(it.intent, Activity.RESULT_OK, null) }
        device.waitUntil { wifiState.isFinishing }
        shadowOf(activity).receiveResult(started.intent, shadowOf(wifiState).resultCode, null)
    }

    /** Opens the dashboard as My Products does, with the cloud holding the heater's frames, and picks the internet. */
    private fun openInternet(status: String = status(), schedule: String = this.schedule) {
        listOf("currentTemperature" to status, "scheduleSetting" to schedule, "weeklySetting" to days, "energyReset" to energy)
            .forEach { (name, frame) -> settings.addProperty(name, frame) }
        val intent = Intent(application, VeranoDashboardActivity::class.java).putExtra("selected_product", device.product.copy(productNickName = "Bathroom"))
        activity = Robolectric.buildActivity(VeranoDashboardActivity::class.java, intent).setup().get()
        device.waitUntil { shown(R.id.cv_wifi) != null }
        // One dialog, offering the internet and Wi-Fi Direct.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is ConnectivityDialog })
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(shown(R.id.cv_wifi_direct)!!.visibility, shown(R.id.cv_bluetooth)!!.visibility))
        tapOn(shown(R.id.cv_wifi)!!)
        // The heater is given time to change its mode, then the Wi-Fi state screen checks the phone's network.
        main.idleFor(Duration.ofSeconds(8))
        passWifiState()
        device.waitUntil { view<TextView>(R.id.tv_current_temp).text == "23°C" && view<View>(R.id.mask).visibility == View.GONE }
    }

    @Test
    fun statusDryHeatManualModeAndStandby() {
        // The heater reports dry heat: its alert's OK restarts it, over the internet as the temperature setting.
        openInternet(status('&'))
        assertEquals(listOf("23°C", "60°C", true), listOf(textOf(view(R.id.tv_current_temp)), textOf(view(R.id.tv_set_temp)), view<SwitchCompat>(R.id.manual_mode_switch).isChecked))
        val warning = view<View>(R.id.warningDialog)
        device.waitUntil { warning.isShown }
        tapOn(warning.findViewById<View>(R.id.bt_ok))
        device.waitUntil { settings.get("temperatureSetting")?.asString == "xw#wz" && !warning.isShown && dialogsOn(activity).isEmpty() }

        // The knob dragged to its right end, then its left: 75 and 30 degrees set.
        for ((up, temp) in listOf(true to 75, false to 30)) {
            drag(view(R.id.temperature_view), up)
            // its progress closes by itself (after 4 s, the code's wait for the heater)
            device.waitUntil { settings.get("scheduleSetting").asString[11] == c(temp) && dialogsOn(activity).isEmpty() }
            reads(device, activity.getString(R.string.verano_temperature_with_unit_int, temp)) { view(R.id.tv_set_temp) }
        }
        // Manual mode off (auto, the first schedule on: '&' -> '%').
        val at30 = schedule.substring(0, 11) + c(30)
        tapOn(view<View>(R.id.vw_manual_mode))
        device.waitUntil { settings.get("scheduleSetting").asString == at30 + "%####yyz" && !view<SwitchCompat>(R.id.manual_mode_switch).isChecked && dialogsOn(activity).isEmpty() }
        // Standby, confirmed: built from the frame just sent (auto '%' -> '-'), not the one read on connect.
        assertEquals(true, view<View>(R.id.power_button).isSelected)
        tapOn(view<View>(R.id.cv_power))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { settings.get("scheduleSetting").asString == at30 + "-####yyz" && !view<View>(R.id.power_button).isSelected }
    }

    @Test
    fun directModeFromTheWifiDirectCardAndBack() {
        // The heater on its own socket (port 8899), asking for its clock to be set; its network is "Lab".
        val heater = VeranoDevice.start()
        try {
            heater.replies.putAll(mapOf(201 to status('+'), 202 to schedule, 203 to days, 204 to energy, 205 to "x&Lab" + "#".repeat(14) + "z"))
            openInternet()
            tapOn(view<View>(R.id.iv_connectivity))
            tapOn(shown(R.id.cv_wifi_direct)!!)
            // The cloud takes the heater's new mode; the heater is given time to change it.
            device.waitUntil { settings.get("connectionMode")?.asString == "x#################nz" }
            main.idleFor(Duration.ofSeconds(24))
            // Android binds the app's socket service as the direct channel asks.
            val binder = Robolectric.setupService(SocketService::class.java).onBind(Intent())
            shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, SocketService::class.java), binder)
            passWifiState()
            // its "Enabling direct mode" progress closes once the heater has had its time (23 s)
            device.waitUntil(40) { heater.received.any { it.endsWith("ez") } && dialogsOn(activity).isEmpty() }

            // The heater's clock, from the dialog its status asks for once the dashboard has settled (its reading moves).
            heater.replies[201] = status('+', tenths = 6)
            device.waitUntil { shown(R.id.btn_positive)?.let { (it as TextView).text == activity.getString(R.string.set) } == true }
            assertEquals(activity.getString(R.string.set), textOf(shown(R.id.btn_positive)!!))
            // it gives the phone's date and time, the ones Set sends
            assertTrue(Regex("Please set the date and time of ${device.product.productName} to this phone's: \\d\\d/\\d\\d/\\d{4} \\d{1,2}:\\d\\d [AP]M")
                .matches(textOf(shown(R.id.tv_message)!!)))
            tapOn(shown(R.id.btn_positive)!!)
            // The heater takes its clock and stops asking; the prompt and the progress close.
            heater.replies[201] = status(tenths = 6)
            device.waitUntil { heater.received.any { it.endsWith("uz") } && dialogsOn(activity).isEmpty() }
            // The knob to its right end (75 degrees), then manual mode off, on the heater's socket (each progress closes after its 4 s).
            drag(view(R.id.temperature_view), true)
            device.waitUntil { schedule.substring(0, 11) + c(75) + "&####yyz" in heater.received && dialogsOn(activity).isEmpty() }
            tapOn(view<View>(R.id.vw_manual_mode))
            device.waitUntil { schedule.substring(0, 11) + c(75) + "%####yyz" in heater.received && dialogsOn(activity).isEmpty() }

            // Back to the internet: the heater is told on its socket.
            tapOn(view<View>(R.id.iv_connectivity))
            tapOn(shown(R.id.cv_wifi)!!)
            device.waitUntil { "x\$################nz" in heater.received }
        } finally {
            heater.stop()
        }
    }

    private fun rows() = view<RecyclerView>(R.id.rv_schedule_list)

    /** Slot [slot]'s editor from the schedule tab (the knob at the slot's [temperature], the water at [water]), given [start] and [end], [more], and saved. */
    private fun editSlot(slot: Int, temperature: Int, start: Pair<Int, Int>, end: Pair<Int, Int>, water: Int = 23, more: () -> Unit = {}) {
        main.idleFor(Duration.ofSeconds(1))
        tapOn(rows().findViewHolderForAdapterPosition(slot)!!.itemView.findViewById<View>(R.id.cv_edit))
        main.idle()
        // The set temperature label reads the knob's value, the slot's; the water's degrees stand on their own label.
        assertEquals(temperature, view<VgKnobView>(R.id.kv_temperature_view).currentProgress.toInt())
        assertEquals(activity.getString(R.string.verano_temperature_with_unit_int, temperature), textOf(view(R.id.tv_set_temperature)))
        assertEquals(activity.getString(R.string.verano_temperature_with_unit_int, water), textOf(view(R.id.temperature_text)))
        pickTimeOn(activity, R.id.et_start_time, start.first, start.second)
        pickTimeOn(activity, R.id.et_end_time, end.first, end.second)
        // Filled, each time field still says which it is.
        val label = { id: Int -> generateSequence(view<View>(id).parent) { it.parent }.filterIsInstance<TextInputLayout>().first().hint.toString() }
        assertEquals(listOf(R.string.start_time, R.string.end_time).map { activity.getString(it) }, listOf(label(R.id.et_start_time), label(R.id.et_end_time)))
        more()
        tapOn(view<View>(R.id.btn_create))
        main.idle()
        // When the slot runs today and starts soon, the editor first says how long heating takes: OK.
        if ((shown(R.id.tv_title) as TextView?)?.text == activity.getString(R.string.schedule_temperature)) {
            assertEquals(activity.getString(R.string.schedule_temperature), textOf(shown(R.id.tv_title)!!))
            tapOn(shown(R.id.btn_positive)!!)
        }
    }

    @Test
    fun schedulesSetListedAndSwitchedOff() {
        // Auto mode, neither slot on.
        val auto = schedule.substring(0, 12) + "#" + schedule.substring(13)
        openInternet(schedule = auto)
        tab(1)
        // The two slots set from their editors, saved (each editor says so, then closes): the cloud keeps both.
        val frame = { s: String -> "x" + listOf(6, 0, 19, 0, 7, 0, 21, 0).joinToString("") { c(it).toString() } + s }
        editSlot(0, 55, 6 to 0, 7 to 0)
        reads(device, activity.getString(R.string.schedule_edited_success_message)) { shown(R.id.tv_message) }
        tapOn(shown(R.id.btn_positive)!!)
        main.idle()
        editSlot(1, 45, 19 to 0, 21 to 0) {
            // Monday added to its Saturday and Sunday, while the heater's next state comes in (its water now at 24 degrees).
            tapOn(view<RecyclerView>(R.id.rv_schedule_for).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.cardView))
            settings.addProperty("currentTemperature", status(degrees = 24))
            main.idleFor(Duration.ofSeconds(20))
            reads(device, activity.getString(R.string.verano_temperature_with_unit_int, 24)) { view(R.id.temperature_text) }
        }
        // Both slots' days reach the heater: Mon+Fri, and Mon+Sat+Sun.
        device.waitUntil { settings.get("scheduleSetting").asString == frame(auto.substring(9, 17) + "yyz") && settings.get("weeklySetting").asString == "x" + days.substring(1, 8) + "$" + days.substring(9, 15) + "#yyoz" }
        reads(device, activity.getString(R.string.schedule_edited_success_message)) { shown(R.id.tv_message) }
        tapOn(shown(R.id.btn_positive)!!)
        main.idle()
        tab(1)
        val row = { i: Int, id: Int -> textOf(rows().findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id)) }
        assertEquals(listOf("6:00 AM - 7:00 AM", "7:00 PM - 9:00 PM"), (0..1).map { row(it, R.id.tv_scheduled_time_range) })

        // The first slot on, then off again, in auto mode: the heater's frame takes each.
        tapOn(rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_switch))
        device.waitUntil { settings.get("scheduleSetting").asString[12] == '%' && dialogsOn(activity).isEmpty() }
        tapOn(rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_switch))
        device.waitUntil { settings.get("scheduleSetting").asString[12] == '#' && dialogsOn(activity).isEmpty() }

        // A start after the end: the editor's own message, nothing sent.
        editSlot(0, 55, 20 to 0, 18 to 0, water = 24)
        assertEquals(activity.getString(R.string.time_range_schedule_error), textOf(shown(R.id.tv_description)!!))
    }

    @Test
    fun energyAndItsReset() {
        openInternet()
        tab(2)
        // Today 1.23 kWh at the default tariff of 7 a unit.
        val cost = { listOf(R.id.tv_energy_today_price, R.id.tv_rs_per_unit).map { view<TextView>(it).text.toString() } }
        val shownCost = { listOf(R.id.tv_energy_today_price, R.id.tv_rs_per_unit).map { textOf(view(it)) } }
        assertEquals(listOf("₹ 8.61", "₹ 7.00/unit"), shownCost())
        // Each amount beside the period it is for.
        val caption = { id: Int -> textOf((view<View>(id).parent as ViewGroup).getChildAt(0)) }
        assertEquals(listOf(R.string.today, R.string.last_seven_days, R.string.last_thirty_days).map { activity.getString(it) },
            listOf(R.id.tv_energy_today_price, R.id.tv_energy_seven_days_price, R.id.tv_last_30_days_energy_price).map(caption))
        // Another tariff from the tariff card's list: 10 a unit, and the costs follow.
        tapOn(view<View>(R.id.cv_tariff))
        main.idle()
        fun all(m: FragmentManager): List<Fragment> = m.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val sheet = all(activity.supportFragmentManager).filterIsInstance<DialogFragment>().last { it.dialog?.isShowing == true }.dialog!!
        tapOn(sheetOption(device, sheet, "10"))
        device.waitUntil { cost() == listOf("₹ 12.30", "₹ 10.00/unit") }
        assertEquals(listOf("₹ 12.30", "₹ 10.00/unit"), shownCost())
        // The last seven days' counter, reset and confirmed: the cloud takes the reset and the tab says it is done.
        tapOn(view<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(1)!!.itemView)
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { settings.get("energyReset").asString == "x$################wz" }
        reads(device, activity.getString(R.string.energy_reset_success)) { shown(R.id.tv_message) }
    }
}
