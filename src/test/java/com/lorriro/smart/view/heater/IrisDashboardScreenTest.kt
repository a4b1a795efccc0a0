package com.lorriro.smart.view.heater

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.reads
import app.dashboard2.CloudDevice
import app.dashboard2.dialogsOn
import app.dashboard2.drag
import app.dashboard2.pickTimeOn
import app.dashboard2.settled
import app.dashboard2.sheetOption
import app.dashboard2.shown
import app.dashboard2.signInOwner
import app.dashboard2.signOutOwner
import app.dashboard2.tapOn
import app.dashboard2.textOf
import app.dashboard2.viewsUnder
import app.dialog.ConnectivityDialog
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.communication.direct.SocketService
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity
import com.lorriro.smartv2.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.device.IrisAccessPoint
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.widget.RadioButton
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import java.time.Duration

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
        signInOwner(device)
    }

    @After
    fun stop() {
        if (::activity.isInitialized) activity.viewModel.disconnect()
        signOutOwner(device)
        System.clearProperty("lorriro.host.iris")
    }

    private fun shown(id: Int): View? = shown(activity, id)
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun text(id: Int) = textOf(view(id))

    /** Opens the dashboard as My Products does, for a device reporting [fields], and picks Wi-Fi (the device cloud) or [card]. */
    private fun open(vararg fields: Pair<String, String>, card: Int = R.id.cv_wifi) {
        device.fields.putAll(fields)
        val intent = Intent(application, HeaterDashboardActivity::class.java).putExtra("selected_product", device.product.copy(productNickName = "Bathroom"))
        activity = Robolectric.buildActivity(HeaterDashboardActivity::class.java, intent).setup().get()
        device.waitUntil { shown(R.id.cv_wifi) != null }
        // One dialog, offering Wi-Fi and Wi-Fi Direct.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is ConnectivityDialog })
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(shown(R.id.cv_wifi_direct)!!.visibility, shown(R.id.cv_bluetooth)!!.visibility))
        tapOn(shown(card)!!)
    }

    @Test
    fun statusPresetBuzzerAndPower() {
        // Max 60, heating, set 45, on, the first preset; presets 40/50/60; buzzer on.
        open("VG007" to "601451100000", "VG277" to "a40,b50,c60,d", "VG034" to "0")
        reads(device, "60°c") { view(R.id.tv_current_temp) }
        reads(device, "45°c") { view(R.id.tv_set_temp) }
        reads(device, "50°c") { view(R.id.tv_temp_warm) }

        // The knob dragged to its right end, then its left: 75 and 30 degrees, each asked and confirmed.
        for ((up, temp) in listOf(true to 75, false to 30)) {
            drag(view(R.id.temperature_view), up)
            assertEquals(activity.getString(R.string.set_knob_temp_confirmation_dialog, temp), textOf(shown(R.id.tv_message)!!))
            tapOn(shown(R.id.btn_positive)!!)
            device.waitUntil { device.fields["VG007"] == "601${temp}1000000" }
            reads(device, "$temp°c") { view(R.id.tv_set_temp) }
        }

        // The second preset card: 50 degrees, preset 2.
        tapOn(view<View>(R.id.cv_temp_warm))
        device.waitUntil { device.fields["VG007"] == "601501200000" }
        reads(device, "50°c") { view(R.id.tv_set_temp) }
        // The buzzer off, confirmed.
        assertEquals(true, view<SwitchCompat>(R.id.sw_buzzer).isChecked)
        tapOn(view<View>(R.id.btn_switch))
        assertEquals("Do you want to disable the buzzer?", textOf(shown(R.id.tv_message)!!))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG034"] == "1" && !view<SwitchCompat>(R.id.sw_buzzer).isChecked }
        // Power off, confirmed.
        tapOn(view<View>(R.id.cv_power))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil {
            device.fields["VG007"] == "601500200000" && shadowOf(view<ImageView>(R.id.iv_power).drawable).createdFromResId == R.drawable.img_power_off
        }
    }

    @Test
    fun wifiDirectCardReadsAndSetsTheHeaterOnItsAccessPoint() {
        // The heater's own access point (port 8001), reporting 57 current, 55 set, presets 40/47/60, buzzer on.
        System.setProperty("lorriro.host.iris", "127.0.0.1")
        IrisAccessPoint(device.serial, device.product.key!!, device.product.iv!!).use { heater ->
            heater.fields.putAll(mapOf("VG007" to "571551100000", "VG277" to "a40,b47,c60,d", "VG034" to "0"))
            // Android binds the app's socket service as the direct channel asks.
            val binder = Robolectric.setupService(SocketService::class.java).onBind(Intent())
            shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, SocketService::class.java), binder)
            open(card = R.id.cv_wifi_direct)
            reads(device, "57°c") { view(R.id.tv_current_temp) }
            device.waitUntil { dialogsOn(activity).isEmpty() }
            assertEquals(listOf("55°c", "47°c"), listOf(text(R.id.tv_set_temp), text(R.id.tv_temp_warm)))
            // The buzzer off, confirmed, on the heater's socket.
            tapOn(view<View>(R.id.btn_switch))
            tapOn(shown(R.id.btn_positive)!!)
            device.waitUntil { heater.fields["VG034"] == "1" && !view<SwitchCompat>(R.id.sw_buzzer).isChecked }
        }
    }

    private val main get() = shadowOf(Looper.getMainLooper())
    private fun tab(id: Int) = tapOn(view<BottomNavigationView>(R.id.nav_view).findViewById<View>(id)).also { main.idleFor(Duration.ofSeconds(1)) }
    private fun rows() = view<RecyclerView>(R.id.recycler_view)

    /** A schedule from the scheduler tab's "Add schedule", on one day, saved and confirmed; back on the tab. */
    private fun createSchedule(start: Pair<Int, Int>, end: Pair<Int, Int>, day: Int, slots: String) {
        tapOn(view<View>(R.id.btn_add))
        main.idle()
        pickTimeOn(activity, R.id.et_start_time, start.first, start.second)
        pickTimeOn(activity, R.id.et_end_time, end.first, end.second)
        tapOn(view<RecyclerView>(R.id.rv_schedule_for).findViewHolderForAdapterPosition(day)!!.itemView.findViewById<View>(R.id.cardView))
        tapOn(view<View>(R.id.btn_create))
        // The heater is hotter (60) than the schedule's 30 (the knob's start): confirmed.
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG004"] == slots }
        reads(device, activity.getString(R.string.schedule_created_success_message)) { shown(R.id.tv_message) }
        tapOn(shown(R.id.btn_positive)!!)
        main.idleFor(Duration.ofSeconds(1))
        tab(R.id.fragment_scheduler)
    }

    @Test
    fun schedulesCreatedListedSwitchedOffAndDeleted() {
        open("VG007" to "601451100000", "VG277" to "a40,b50,c60,d", "VG004" to "", "VG030" to "")
        reads(device, "60°c") { view(R.id.tv_current_temp) }
        tab(R.id.fragment_scheduler)
        createSchedule(6 to 30, 7 to 15, 0, "0106300715301000")
        createSchedule(18 to 30, 20 to 0, 4, "0106300715301000,0218302000301000")
        assertEquals("0110000001,0200001001", device.fields["VG030"])
        device.waitUntil { rows().adapter?.itemCount == 2 }
        assertEquals(listOf("6:30 AM", "6:30 PM"), (0..1).map { textOf(rows().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_start_time)) })

        // The first switched off: the device keeps it, off, and the row shows it off.
        tapOn(rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.switch_state))
        device.waitUntil { device.fields["VG004"] == "0106300715300000,0218302000301000" && !rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.switch_state).isChecked && dialogsOn(activity).isEmpty() }
        // The second deleted, confirmed: the device drops it and its days, and the tab lists one.
        tapOn(rows().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.clDelete))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG004"] == "0106300715300000" && device.fields["VG030"] == "0110000001" }
        reads(device, activity.getString(R.string.schedule_removed_success_message)) { shown(R.id.tv_message) }
        tapOn(shown(R.id.btn_positive)!!)
        // back on the status tab, once its progress has closed
        device.waitUntil { dialogsOn(activity).isEmpty() }
        tab(R.id.fragment_scheduler)
        device.waitUntil { rows().adapter?.itemCount == 1 }

        // A start after the end: the screen says the schedule ends the next day.
        tapOn(view<View>(R.id.btn_add))
        main.idle()
        pickTimeOn(activity, R.id.et_start_time, 22, 0)
        pickTimeOn(activity, R.id.et_end_time, 5, 0)
        assertEquals(true, view<View>(R.id.tv_next_day).isShown)
        assertEquals(activity.getString(R.string.next_day), text(R.id.tv_next_day))
    }

    @Test
    fun usageAndEnergyCharts() {
        open("VG007" to "601451100000", "VG251" to "10,20,30,40,50,60,70", "VG269" to "1.5,2,0,3.25,4,5,6")
        reads(device, "60°c") { view(R.id.tv_current_temp) }
        tab(R.id.fragment_usage)
        // The bars of the chart on screen.
        fun charts() = viewsUnder(activity.window.decorView).filterIsInstance<BarChart>().filter { it.isShown }.map { it.data?.getDataSetByIndex(0)?.values?.map { e -> e.y } }
        // The energy consumption tab first, then the heater usage tab.
        device.waitUntil { charts() == listOf(listOf(10f, 20f, 30f, 40f, 50f, 60f, 70f)) }
        tapOn(view<TabLayout>(R.id.tabs).getTabAt(1)!!.view)
        main.idleFor(Duration.ofSeconds(1))
        device.waitUntil { charts() == listOf(listOf(1.5f, 2f, 0f, 3.3f, 4f, 5f, 6f)) }
        // The scheduler tab's Add schedule, and Back at once: the dashboard comes back, and its Usage tab with it.
        tab(R.id.fragment_scheduler)
        tapOn(view<View>(R.id.btn_add))
        main.idle()
        activity.onBackPressedDispatcher.onBackPressed()
        main.idleFor(Duration.ofSeconds(1))
        tab(R.id.fragment_usage)
        device.waitUntil { charts().isNotEmpty() && charts().all { it == listOf(10f, 20f, 30f, 40f, 50f, 60f, 70f) || it == listOf(1.5f, 2f, 0f, 3.3f, 4f, 5f, 6f) } }
    }


    /** The bottom sheet on screen (a dialog fragment's dialog). */
    private fun sheet(): Dialog {
        fun all(m: FragmentManager): List<Fragment> = m.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // it opens once the step before it is answered
        val showing = { all(activity.supportFragmentManager).filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }?.dialog }
        device.waitUntil { showing() != null }
        return showing()!!
    }

    /** The card of the smart settings row titled [title]. */
    private fun row(title: String): View {
        var row = viewsUnder(activity.window.decorView).first { it is TextView && it.isShown && it.text == title }
        while (row.id != R.id.cv_smart_settings_items) row = row.parent as View
        return row
    }

    /** The date picker that [field] of the holiday sheet opens, set to [date] and confirmed. */
    private fun pickDate(field: Int, date: Calendar) {
        tapOn(sheet().findViewById<View>(field))
        tapOn((ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH]) }
            .getButton(DialogInterface.BUTTON_POSITIVE))
        main.idle()
    }

    @Test
    fun smartSettingsChildLockEnergyLimitHolidayAndPresets() {
        // Child lock off; energy limit off (1 hour, 10 units); no holiday.
        open("VG007" to "601451100000", "VG277" to "a40,b50,c60,d", "VG278" to "0", "VG192" to "010100000000000", "VG273" to "0")
        reads(device, "60°c") { view(R.id.tv_current_temp) }
        tab(R.id.fragment_smart)
        val switch = { title: String -> row(title).findViewById<SwitchCompat>(R.id.sw_on_off).isChecked }

        // Child lock on, confirmed.
        tapOn(row("Child lock").findViewById<View>(R.id.btn_switch))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG278"] == "1" && switch("Child lock") }
        // Energy limit on, confirmed ("Yes"); its sheet: by duration (1 hour), saved.
        tapOn(row("Energy limit").findViewById<View>(R.id.btn_switch))
        tapOn(shown(R.id.btn_negative)!!)
        main.idle()
        tapOn(settled(device, sheet().findViewById<RadioButton>(R.id.rb_by_duration)))
        tapOn(settled(device, sheet().findViewById<View>(R.id.btn_save)))
        device.waitUntil { device.fields["VG192"] == "010999200000000" && switch("Energy limit") }
        // Holiday mode from today to tomorrow, from the date sheet.
        val today = Calendar.getInstance()
        val tomorrow = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
        tapOn(row("Holiday mode").findViewById<View>(R.id.btn_switch))
        main.idle()
        pickDate(R.id.et_start_date, today)
        pickDate(R.id.et_end_date, tomorrow)
        tapOn(sheet().findViewById<View>(R.id.btn_save))
        val day = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        device.waitUntil { device.fields["VG273"] == "1" + day.format(today.time) + "000000" + day.format(tomorrow.time) + "235900" && switch("Holiday mode") }

        // The temperature presets tab: the hot preset set to 65.
        tapOn(view<TabLayout>(R.id.tabs).getTabAt(1)!!.view)
        main.idleFor(Duration.ofSeconds(1))
        val presets = view<RecyclerView>(R.id.recycler_view)
        tapOn(presets.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.card))
        main.idle()
        tapOn(sheetOption(device, sheet(), "65"))
        val hot = { presets.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.value) }
        device.waitUntil { device.fields["VG277"] == "365" && hot().text == "65°c" }
        assertEquals("65°c", textOf(hot()))
    }
}
