package com.lorriro.smart.view.fan.bldc

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.dashboard2.dialogsOn
import app.dashboard2.drag
import app.dashboard2.shown
import app.dashboard2.slide
import app.dashboard2.signInOwner
import app.dashboard2.signOutOwner
import app.dashboard2.tapOn
import app.dashboard2.textOf
import app.dashboard.sheets.InfoBottomSheetFragment
import app.fan.bldc.BldcDashboardFragment2
import app.fan.bldc.BldcGladoFanLightScheduleFragment
import com.google.android.material.tabs.TabLayout
import org.robolectric.Shadows.shadowOf
import app.dialog.TimePickerDialogFragment
import app.dialog.TimePickerFragment
import app.ui.adapter.ItemListAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.ble.BluetoothLeService
import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import stubs.device.BleModule

/**
 * J62-J66: the BLDC fan dashboard as My Products opens it (BldcDashboardActivity with the product under
 * "selected_product"), Wi-Fi picked on the connectivity choice, each tab reached by the bottom bar; the device cloud
 * stand-in's fields change as the screen asks and the screen shows the device's report.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class BldcDashboardTest {
    private val device = CloudDevice(31, "BF1200000031", ownerEmail = "pat@example.com")
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()
    private lateinit var activity: BldcDashboardActivity
    private val mac = "24:0A:C4:00:00:31"

    init {
        signInOwner(device)
    }

    @After
    fun stop() = signOutOwner(device)

    private fun shown(id: Int): View? = shown(activity, id)
    private fun <T : View> view(id: Int): T = activity.findViewById(id)


    /** Opens the dashboard for [name] (a user's nickname set), picks [card] (Wi-Fi; else [link] brings the fan in) and waits for the device's first report. */
    private fun open(vararg fields: Pair<String, String>, name: String = device.product.productName!!, country: String? = null, card: Int = R.id.cv_wifi, link: () -> Unit = {}) {
        device.fields.putAll(fields)
        val product = device.product.copy(productName = name, productNickName = "Hall fan", countryName = country, macId = mac)
        val intent = Intent(application, BldcDashboardActivity::class.java).putExtra("selected_product", product)
        activity = Robolectric.buildActivity(BldcDashboardActivity::class.java, intent).setup().get()
        device.waitUntil { shown(card) != null }
        // the cards of the channels the fan offers: Wi-Fi and Bluetooth, no Wi-Fi Direct
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(R.id.cv_wifi, R.id.cv_bluetooth, R.id.cv_wifi_direct).map { shown(it)!!.visibility })
        tapOn(shown(card)!!)
        link()
        device.waitUntil { activity.viewModel.configStateFlow.value.fanModes != null && view<View>(R.id.mask).visibility == View.GONE }
        // a first open shows the dashboard's tutorial (coach marks): the user skips it
        (activity.supportFragmentManager.findFragmentByTag("f0") as BldcDashboardFragment2).run { if (coachMarkVisible) tapOn(coachMarkLayoutView.findViewById<View>(R.id.skip)) }
    }

    /** The bottom bar's tab [id]; waits for its page ("f" + its position) to show. */
    private fun tab(id: Int) {
        val bar = view<BottomNavigationView>(R.id.nav_view)
        tapOn(bar.findViewById(id))
        device.waitUntil { activity.supportFragmentManager.findFragmentByTag("f" + bar.menu.findItem(id).order)?.isResumed == true }
    }

    /** The list's row at [position], scrolled to as a user scrolls. */
    private fun holder(list: RecyclerView, position: Int): View {
        list.smoothScrollToPosition(position)
        device.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The dialog's or sheet's list item at [position] (a selection sheet's option, a picker's day). */
    private fun pick(position: Int, list: Int = R.id.recycler_view) = tapOn(holder(shown(list) as RecyclerView, position))

    /** The smart tab's row of setting [id]. */
    private fun row(id: Int): View {
        val list = view<RecyclerView>(R.id.recycler_view)
        return holder(list, (list.adapter as ItemListAdapter).items.indexOfFirst { it.id == id })
    }

    private fun pickDate(field: View, day: Calendar) {
        tapOn(field)
        tapOn((ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH]) }
            .getButton(DialogInterface.BUTTON_POSITIVE))
        device.waitUntil { (field as TextView).text.isNotEmpty() }
    }

    @Test
    fun j62StatusPowerModesSleepAndReverse() {
        open("VG286" to "45", "VG291" to "189", "VG293" to "00")
        assertEquals(activity.getString(R.string.fan_speed), textOf(view(R.id.tv_current_speed)))
        val modes = view<RecyclerView>(R.id.rv_mode_view)

        // power: the fan has reported no status (VG094) yet; it counts as off, and the confirmed tap turns it on
        tapOn(view<View>(R.id.cv_power))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG094"] == "10" }
        // the speed knob dragged to its right end, then its left: the fan's top speed 99 (the knob full), its lowest 11
        val knob = view<VgKnobView>(R.id.fan_speed_knob)
        drag(knob, up = true)
        device.waitUntil { device.fields["VG286"] == "99" && knob.currentProgress == 100f }
        // a step within the dial, as drawn (its 100 steps 1.8° apart): 49, just left of its top
        drag(knob, up = false, stop = 89)
        device.waitUntil { device.fields["VG286"] == "49" }
        drag(knob, up = false)
        device.waitUntil { device.fields["VG286"] == "11" && knob.currentProgress == 11f }

        // the eco mode item: the device runs eco, and the screen selects it from the device's report
        tapOn(holder(modes, 2))
        device.waitUntil { device.fields["VG291"] == "550" && activity.viewModel.configStateFlow.value.fanModes == "550" }
        device.waitUntil { holder(modes, 2).findViewById<View>(R.id.cl_mode).isSelected }

        // the sleep mode item opens its sheet: the standard sleep mode
        tapOn(holder(modes, 1))
        device.waitUntil { shown(R.id.rb_standard_mode) != null }
        tapOn(shown(R.id.rb_standard_mode)!!)
        tapOn(shown(R.id.btn_save)!!)
        device.waitUntil { device.fields["VG291"] == "300" && holder(modes, 1).findViewById<View>(R.id.cl_mode).isSelected }

        // reverse flow (offered in the normal mode: the sleep item tapped again leaves it), confirmed, at speed 2 of the speed sheet
        tapOn(holder(modes, 1))
        device.waitUntil { device.fields["VG291"] == "189" && view<View>(R.id.iv_reverse_mode).isEnabled }
        tapOn(view<View>(R.id.iv_reverse_mode))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { shown(R.id.recycler_view) != null }
        pick(1)
        device.waitUntil { device.fields["VG293"] == "12" && view<View>(R.id.iv_reverse_mode).isSelected }

        // power: the fan has reported no status (VG094) yet; it is off, and the confirmed tap turns it on
    }

    @Test
    fun j81StatusAndPowerOverBluetooth() {
        // the fan's Bluetooth module: on, speed 45, eco mode
        val module = BleModule(device.serial).apply { fields.putAll(mapOf("VG094" to "10", "VG286" to "45", "VG291" to "550", "VG293" to "00")) }
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, BluetoothLeService::class.java),
            Robolectric.setupService(BluetoothLeService::class.java).onBind(Intent()))
        try {
            open(card = R.id.cv_bluetooth) {
                // the permission screen, granted; the scan finds the module and the app links to it
                shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
                val adapter = application.getSystemService(BluetoothManager::class.java).adapter
                device.waitUntil { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
                module.advertise(adapter, mac)
                val helper = { runCatching { activity.viewModel.communicationHelper }.getOrNull() as? BleCommunicationHelper }
                device.waitUntil { helper()?.bluetoothLeService?.bluetoothGatt != null }
                module.serve(helper()!!.bluetoothLeService!!.bluetoothGatt!!, mac)
            }
            // the module's report on screen: eco mode selected; the power tap, confirmed, turns the fan off at the module
            device.waitUntil { holder(view(R.id.rv_mode_view), 2).findViewById<View>(R.id.cl_mode).isSelected }
            tapOn(view<View>(R.id.cv_power))
            tapOn(shown(R.id.btn_positive)!!)
            device.waitUntil { module.fields["VG094"]!!.startsWith("0") }
        } finally {
            module.stop()
        }
    }

    @Test
    fun j63SmartSettingsBuzzerTimerInfoAndHoliday() {
        open("VG286" to "45", "VG291" to "189", "VG034" to "1", "VG295" to "00400000", name = "GLADO BLDC FAN 1200")
        tab(R.id.fragment_bldc_smart)

        // the buzzer row's switch, confirmed: the device's buzzer goes on (VG034 0) and the row shows it
        tapOn(row(3).findViewById<View>(R.id.btn_switch))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG034"] == "0" && row(3).findViewById<SwitchCompat>(R.id.switch_state).isChecked }

        // the timer row's switch: 2 hours from the sheet
        tapOn(row(1).findViewById<View>(R.id.btn_switch))
        device.waitUntil { shown(R.id.recycler_view) != null }
        pick(1)
        device.waitUntil { device.fields["VG295"] == "10200000" && row(1).findViewById<TextView>(R.id.tv_status).text.isNotEmpty() }
        assertTrue(textOf(row(1).findViewById(R.id.tv_status)).isNotEmpty())

        // the info icon explains its row
        tapOn(row(0).findViewById<View>(R.id.iv_info))
        device.waitUntil { activity.supportFragmentManager.fragments.any { it is InfoBottomSheetFragment && it.isAdded } }
        assertEquals(activity.getString(R.string.holiday_mode), textOf(shown(R.id.tv_title)!!))
        tapOn(shown(R.id.ib_close)!!)
        device.waitUntil { activity.supportFragmentManager.fragments.none { it is InfoBottomSheetFragment } }

        // holiday mode (the fifth of six rows), from today for two days
        tapOn(row(0).findViewById<View>(R.id.btn_switch))
        device.waitUntil { shown(R.id.et_start_date) != null }
        val today = Calendar.getInstance()
        pickDate(shown(R.id.et_start_date)!!, today)
        pickDate(shown(R.id.et_end_date)!!, (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 2) })
        tapOn(shown(R.id.btn_save)!!)
        device.waitUntil { device.fields["VG273"]?.startsWith("1") == true && row(0).findViewById<SwitchCompat>(R.id.switch_state).isChecked }
    }

    /** The time picker [field] opens, set to [hour]:[minute] (24-hour) and saved. */
    private fun pickTime(field: View, hour: Int, minute: Int) {
        tapOn(field)
        val managers = { activity.supportFragmentManager.let { listOf(it) + it.fragments.map { f -> f.childFragmentManager } } }
        val picker = { managers().firstNotNullOfOrNull { it.findFragmentByTag("TimePickerDialog")?.takeIf { f -> f.isResumed } } }
        device.waitUntil { picker() != null }
        when (val fragment = picker()) {
            is TimePickerFragment -> fragment.binding
            is TimePickerDialogFragment -> fragment.binding
            else -> error("no time picker")
        }.run {
            (timePicker as TimePicker).apply { this.hour = hour; this.minute = minute }
            tapOn(saveButton)
        }
        device.waitUntil { picker() == null }
    }

    /** On the create screen: times, a speed item or mode card, a day; then create, and OK on the app's report. */
    private fun createSchedule(start: Pair<Int, Int>, end: Pair<Int, Int>, day: Int, choose: () -> Unit) {
        device.waitUntil { activity.findViewById<View>(R.id.btn_create) != null }
        assertEquals(null, shown(R.id.btn_positive)) // no report before a save
        pickTime(view(R.id.et_start_time), start.first, start.second)
        pickTime(view(R.id.et_end_time), end.first, end.second)
        choose()
        tapOn(holder(view(R.id.rv_schedule_for), day).findViewById<View>(R.id.cardView))
        tapOn(view<View>(R.id.btn_create))
        device.waitUntil { shown(R.id.btn_positive) != null }
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { activity.findViewById<View>(R.id.btn_create) == null }
    }

    @Test
    fun j64FanSchedulesCreatedSwitchedOffAndDeleted() {
        open("VG286" to "45", "VG291" to "189", "VG094" to "10")
        tab(R.id.fragment_bldc_scheduler)

        // 6:30 to 7:15 AM at speed 2 on Monday
        tapOn(view<View>(R.id.btn_add))
        createSchedule(6 to 30, 7 to 15, 0) { tapOn(holder(view(R.id.rv_fan_speed), 1).findViewById<View>(R.id.tv_speed)) }
        device.waitUntil { device.fields["VG004"] == "0106300715021100" && device.fields["VG030"] == "0110000001" }

        // 10 PM to 5 AM in eco on Tuesday: a start after the end runs into the next day, as the screen says
        tapOn(view<View>(R.id.btn_add))
        createSchedule(22 to 0, 5 to 0, 1) {
            assertEquals(View.VISIBLE, view<View>(R.id.tv_next_day).visibility)
            tapOn(view<View>(R.id.cv_eco))
        }
        device.waitUntil { device.fields["VG004"] == "0106300715021100,0222000500501500" && device.fields["VG030"] == "0110000001,0201000001" }
        assertEquals(activity.getString(R.string.fan), app.dashboard2.titleOf(activity))

        // both listed; the first switched off, the second deleted
        val list = view<RecyclerView>(R.id.rv_created_schedule)
        device.waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals("10:00 PM", textOf(holder(list, 1).findViewById(R.id.tv_start_time)))
        tapOn(holder(list, 0).findViewById<View>(R.id.btn_switch))
        device.waitUntil { device.fields["VG004"] == "0106300715020100,0222000500501500" && !holder(list, 0).findViewById<SwitchCompat>(R.id.switch_state).isChecked && dialogsOn(activity).isEmpty() }
        tapOn(holder(list, 1).findViewById<View>(R.id.cl_delete))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG004"] == "0106300715020100" && device.fields["VG030"] == "0110000001" && list.adapter!!.itemCount == 1 }
    }

    @Test
    fun j64AnEditedBreezeScheduleStepsOnFromItsLevel() {
        open("VG286" to "45", "VG291" to "189", "VG094" to "10", "VG004" to "0106300715021200", "VG030" to "0110000001")
        tab(R.id.fragment_bldc_scheduler)
        val list = view<RecyclerView>(R.id.rv_created_schedule)
        device.waitUntil { list.adapter!!.itemCount == 1 }
        tapOn(holder(list, 0).findViewById<View>(R.id.cl_edit))
        device.waitUntil { activity.findViewById<View>(R.id.btn_create) != null }
        // the saved breeze level 2 shows; a tap steps it to 3
        assertEquals(activity.getString(R.string.breeze_two), textOf(view(R.id.tv_breeze)))
        tapOn(view<View>(R.id.cv_breeze))
        assertEquals(activity.getString(R.string.breeze_three), textOf(view(R.id.tv_breeze)))
        tapOn(view<View>(R.id.btn_create))
        device.waitUntil { shown(R.id.btn_positive) != null }
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG004"] == "0106300715031200" }
    }

    /** The brightness bar slid by a finger to [value]. */
    private fun brightness(value: Int) = view<SeekBar>(R.id.sb_brightness).let { slide(it, value.toFloat() / it.max) }

    /** The GLADO scheduler's light tab (the second of its tabs), as a user taps it. */
    private fun lightSchedules(): View {
        tab(R.id.fragment_bldc_scheduler)
        val tabs = activity.supportFragmentManager.findFragmentByTag("f2")!!
        tapOn(tabs.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view)
        device.waitUntil { tabs.childFragmentManager.fragments.any { it is BldcGladoFanLightScheduleFragment && it.isResumed } }
        return tabs.childFragmentManager.fragments.first { it is BldcGladoFanLightScheduleFragment }.requireView()
    }

    @Test
    fun j65GladoMoodLightAndLightSchedules() {
        open("VG286" to "45", "VG291" to "189", "VG094" to "10", "VG314" to "0", "VG309" to "255128000", "VG310" to "045", "VG308" to "1", name = "GLADO BLDC FAN 1200")

        // the mood light screen from the status tab's light button: switched on, green, the fade mode, brightness 80
        tapOn(view<View>(R.id.iv_led_mode))
        device.waitUntil { activity.findViewById<View>(R.id.switch_mood_light) != null }
        tapOn(view<View>(R.id.btn_switch))
        device.waitUntil { device.fields["VG314"] == "1" && view<SwitchCompat>(R.id.switch_mood_light).isChecked }
        tapOn(holder(view(R.id.rv_colors), 1))
        device.waitUntil { device.fields["VG309"] == "000255000" && holder(view(R.id.rv_colors), 1).findViewById<View>(R.id.iv_color_bg).isSelected }
        tapOn(holder(view(R.id.rv_mood_mode), 1))
        device.waitUntil { device.fields["VG308"] == "3" }
        brightness(80)
        device.waitUntil { device.fields["VG310"] == "080" }
        activity.onBackPressedDispatcher.onBackPressed()
        device.waitUntil { activity.findViewById<View>(R.id.view_pager)?.isLaidOut == true }

        // light schedules: 6:30-7:15 AM red on Monday, 11 PM-6 AM green on Tuesday (the next-day note shown)
        tapOn(lightSchedules().findViewById<View>(R.id.btn_add))
        createSchedule(6 to 30, 7 to 15, 0) { tapOn(holder(view(R.id.rv_light_color), 0)); brightness(60) }
        tapOn(lightSchedules().findViewById<View>(R.id.btn_add))
        createSchedule(23 to 0, 6 to 0, 1) {
            assertEquals(View.VISIBLE, view<View>(R.id.tv_next_day).visibility)
            tapOn(holder(view(R.id.rv_light_color), 1))
            brightness(90)
        }
        device.waitUntil { device.fields["VG311"] == "010630071510601255000000,022300060010901000255000" && device.fields["VG312"] == "0110000001,0201000001" }

        // both listed; the first switched off, the second deleted
        val list = lightSchedules().findViewById<RecyclerView>(R.id.rv_created_schedule)
        device.waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals("11:00 PM", textOf(holder(list, 1).findViewById(R.id.tv_start_time)))
        tapOn(holder(list, 0).findViewById<View>(R.id.btn_switch))
        device.waitUntil { device.fields["VG311"] == "010630071500601255000000,022300060010901000255000" && !holder(list, 0).findViewById<SwitchCompat>(R.id.switch_state).isChecked && dialogsOn(activity).isEmpty() }
        tapOn(holder(list, 1).findViewById<View>(R.id.cl_delete))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG311"] == "010630071500601255000000" && device.fields["VG312"] == "0110000001" && list.adapter!!.itemCount == 1 }
    }

    @Test
    fun j66AnalyticsAndTheTariff() {
        open("VG286" to "45", "VG291" to "189", "VG094" to "10", "VG045" to "30", "VG197" to "20250101", country = "India")
        tab(R.id.fragment_bldc_analytics)
        val grid = view<RecyclerView>(R.id.rv_analytics_list)
        // an item's value where a user reads it; null while its row is redrawn (off the screen)
        val value = { position: Int -> runCatching { textOf(holder(grid, position).findViewById(R.id.tv_bldc_analytics_value)) }.getOrNull() }
        // 30 kWh used: 20 units saved, 17 kg of CO2, at the default tariff of 5 a unit 100 saved
        device.waitUntil { value(4) == "20" && value(0) == activity.getString(R.string.bldc_total_eb_saved_format, 100) }
        assertEquals(activity.getString(R.string.bldc_co2_format, 17.0), value(5))

        // the tariff picked from its sheet (8 a unit) is kept with the product; the fan's next report is priced at it
        tapOn(view<View>(R.id.et_tariff_rate))
        device.waitUntil { shown(R.id.recycler_view) != null }
        pick(2)
        device.waitUntil { device.record["unit"]?.asString == "8" }
        device.fields["VG045"] = "45"
        device.waitUntil { value(4) == "30" && value(0) == activity.getString(R.string.bldc_total_eb_saved_format, 240) }
    }
}
