package com.lorriro.smart.view.stabilizer

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import app.dashboard2.dialogsOn
import app.dashboard2.reach
import app.dashboard2.tapOn
import app.dashboard2.titleOf
import app.dashboard2.textOf
import app.dialog.TimePickerFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.di.AppComponent
import app.logging.Logger2
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.tabs.TabLayout
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.ble.BluetoothLeService
import com.lorriro.smartv2.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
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

    /** The unit's report (the AC is reached over IR by the unit's remote file, 7/5.tx): input 231 V, output 220 V; the AC (remote 7/5.tx) off, 24 degrees, cool, fan 3. */
    private val report = mapOf("VG007" to "002240030280", "VG014" to "231", "VG015" to "220", "VG256" to "0", "VG991" to "7/5.tx",
        // energy limit (VG192): 010, 005, on (mode 2), repeat on, 012 left, unit 0030
        "VG192" to "010005210120030")

    init { // as AppStartDashboardTest: activity contexts, the hosts pointed at the stand-in, signed in
        System.setProperty("robolectric.createActivityContexts", "true")
        listOf("smart", "nous", "firmware", "config").forEach { System.setProperty("lorriro.host.$it", device.backend.url) }
        runBlocking { DataStoreRepository((application.generatedComponent() as AppComponent).preferencesProvider.get()).saveAccessToken(device.accessToken!!) }
    }

    private var opened: ActivityController<*>? = null
    private var reminder: ActivityController<*>? = null

    @After
    fun stop() {
        try {
            listOfNotNull(reminder, opened).forEach { it.pause().stop().destroy() } // the screens closed, their view models' polls with them
        } finally {
            Logger2.executor = null
            device.backend.stop()
            listOf("robolectric.createActivityContexts", "lorriro.host.smart", "lorriro.host.nous", "lorriro.host.firmware", "lorriro.host.config")
                .forEach(System::clearProperty)
        }
    }

    /** The view [id] of the dialog on screen that holds it. */
    private fun shown(id: Int): View? = ShadowDialog.getShownDialogs().lastOrNull {
        // on this test's screen: an earlier test's screen can still show a late dialog of its own
        it.isShowing && generateSequence(it.context) { (it as? ContextWrapper)?.baseContext }.any { screen -> screen === opened?.get() } && it.findViewById<View>(id) != null
    }?.findViewById(id)

    /** The view under [root] showing [text]. */
    private fun withText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        // a list is swiped through, row by row, as a user looks for the row
        root is RecyclerView && root.isShown -> (0 until (root.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            root.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            (0 until root.childCount).firstNotNullOfOrNull { withText(root.getChildAt(it), text) }
        }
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

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    /** What [id] reads where it shows on [activity] ([textOf]). */
    private fun shownText(activity: Activity, id: Int) = textOf(activity.findViewById(id))

    /** Holds a finger on [view] past the long-press time, as a user does, then lets go: where a user can reach it ([reach]). */
    private fun longPress(view: View) {
        val (x, y) = reach(view)
        val start = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Opens the dashboard as My Products does and picks the connectivity card [card]; [reached] puts the device at
     * the other end (Wi-Fi: the cloud stand-in). Then waits for the device's report and skips the first open's tour.
     */
    private fun open(card: Int = R.id.cv_wifi, reached: (StabilizerDashboardActivity) -> Unit = {}): StabilizerDashboardActivity {
        device.fields.putAll(report)
        val intent = Intent(application, StabilizerDashboardActivity::class.java).putExtra("selected_product", product)
        val activity = Robolectric.buildActivity(StabilizerDashboardActivity::class.java, intent).also { opened = it }.setup().get()
        device.waitUntil { shown(card) != null }
        tapOn(shown(card)!!)
        reached(activity)
        device.waitUntil { text(activity, R.id.tv_input_volt) == "231 V" && activity.findViewById<View>(R.id.skip)?.isShown == true }
        tapOn(activity.findViewById<View>(R.id.skip))
        assertEquals("231 V", shownText(activity, R.id.tv_input_volt))
        return activity
    }

    private fun tab(activity: Activity, item: Int) = tapOn(activity.findViewById<View>(item))

    private fun powerImage(activity: Activity) = shadowOf(activity.findViewById<ImageView>(R.id.iv_power).drawable).createdFromResId

    @Test
    fun statusPowerAndTemperatureOverIr() {
        val activity = open()
        // the power button, confirmed: the AC code with position 5 set
        tapOn(activity.findViewById<View>(R.id.cv_power))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG007"] == "002241030280" && powerImage(activity) == R.drawable.img_power_on }
        // one degree up
        tapOn(activity.findViewById<View>(R.id.cv_plus_btn))
        device.waitUntil { device.fields["VG007"] == "002251030280" && text(activity, R.id.tv_temperature_value) == "25°" }
        assertEquals("25°", shownText(activity, R.id.tv_temperature_value))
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
            tapOn(activity.findViewById<View>(R.id.cv_power))
            tapOn(shown(R.id.btn_positive)!!)
            device.waitUntil { module.fields["VG007"] == "002241030280" && powerImage(activity) == R.drawable.img_power_on }
        } finally {
            module.stop()
        }
    }

    /** The row at [position] of the list [list], scrolled to as a user scrolls. */
    private fun row(activity: Activity, list: Int, position: Int): View {
        device.waitUntil { (activity.findViewById<RecyclerView>(list)?.adapter?.itemCount ?: 0) > position }
        activity.findViewById<RecyclerView>(list).scrollToPosition(position)
        device.waitUntil { activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position) != null }
        return activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun smartAndEnergySettings() {
        val activity = open()
        tab(activity, R.id.fragment_smart)
        // sleep mode on, at most 26 degrees
        tapOn(row(activity, R.id.recycler_view, 1).findViewById<View>(R.id.btn_switch))
        device.waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && withText(it.window!!.decorView, "26°C") != null } }
        tap(activity, "26°C")
        device.waitUntil { device.fields["VG007"]!!.endsWith("261") && row(activity, R.id.recycler_view, 1).findViewById<CompoundButton>(R.id.switch_state).isChecked }
        // the energy limit off, from the energy settings
        tapOn(activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view)
        device.waitUntil { row(activity, R.id.recycler_view, 0).findViewById<CompoundButton>(R.id.sw_on_off)?.isChecked == true }
        tapOn(row(activity, R.id.recycler_view, 0).findViewById<View>(R.id.btn_switch))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG192"] == "010005010120030" && row(activity, R.id.recycler_view, 0).findViewById<CompoundButton>(R.id.sw_on_off)?.isChecked == false }
    }

    /** The time picker the activity shows, at any depth of its fragments. */
    private fun picker(fragments: List<Fragment>): TimePickerFragment? =
        fragments.firstNotNullOfOrNull { it as? TimePickerFragment ?: picker(it.childFragmentManager.fragments) }

    /** The create screen's time field [field] set to [hour]:[minute] by its picker. */
    private fun pickTime(activity: StabilizerDashboardActivity, field: Int, hour: Int, minute: Int) {
        tapOn(activity.findViewById<View>(field))
        device.waitUntil { picker(activity.supportFragmentManager.fragments)?.isResumed == true }
        picker(activity.supportFragmentManager.fragments)!!.binding.run {
            (timePicker as TimePicker).apply { this.hour = hour; this.minute = minute }
            tapOn(saveButton)
        }
        device.waitUntil { text(activity, field)!!.isNotEmpty() && picker(activity.supportFragmentManager.fragments)?.isAdded != true }
    }

    /** From the schedules tab: a new schedule from [start] to [end] on weekday [day] ([choose] sets the rest), created and confirmed. */
    private fun createSchedule(activity: StabilizerDashboardActivity, start: Pair<Int, Int>, end: Pair<Int, Int>, day: Int, choose: () -> Unit = {}) {
        device.waitUntil { activity.findViewById<View>(R.id.btn_add)?.isShown == true }
        tapOn(activity.findViewById<View>(R.id.btn_add))
        device.waitUntil { activity.findViewById<View>(R.id.btn_create) != null }
        assertEquals(null, shown(R.id.btn_positive)) // no report before a save
        pickTime(activity, R.id.et_start_time, start.first, start.second)
        pickTime(activity, R.id.et_end_time, end.first, end.second)
        choose()
        tapOn(row(activity, R.id.rv_schedule_for, day).findViewById<View>(R.id.cardView))
        tapOn(activity.findViewById<View>(R.id.btn_create))
        device.waitUntil { shown(R.id.btn_positive) != null }
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { activity.findViewById<View>(R.id.btn_create) == null && shown(R.id.btn_positive) == null }
    }

    @Test
    fun schedulesCreatedListedSwitchedOffAndDeleted() {
        val activity = open()
        tab(activity, R.id.fragment_scheduler)
        // 6:30 to 8:00 AM at 24 degrees on Monday
        createSchedule(activity, 6 to 30, 8 to 0, 0) {
            tapOn(activity.findViewById<View>(R.id.cv_temperature))
            device.waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && withText(it.window!!.decorView, "24°") != null } }
            tap(activity, "24°")
        }
        device.waitUntil { device.fields["VG004"] == "0106300800241000" && device.fields["VG030"] == "0110000001" }
        // 10 PM to 5 AM on Tuesday: a start after the end runs into the next day, as the screen says
        createSchedule(activity, 22 to 0, 5 to 0, 1) { assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_next_day).visibility) }
        device.waitUntil { device.fields["VG004"] == "0106300800241000,0222000500181000" && device.fields["VG030"] == "0110000001,0201000001" }
        assertEquals(activity.getString(R.string.stabilizer), app.dashboard2.titleOf(activity))

        // both listed; the first switched off, then deleted: the unit numbers the second 01
        val list = activity.findViewById<RecyclerView>(R.id.rv_created_schedule)
        device.waitUntil { list.adapter!!.itemCount == 2 }
        // the first's temperature with one unit
        assertEquals(listOf("24°C"), listOf(R.id.tv_temperature, R.id.tv_celsius).map { row(activity, R.id.rv_created_schedule, 0).findViewById<TextView>(it) }.filter { it.isShown }.map(::textOf))
        tapOn(row(activity, R.id.rv_created_schedule, 0).findViewById<View>(R.id.btn_switch))
        device.waitUntil { device.fields["VG004"] == "0106300800240000,0222000500181000" && !row(activity, R.id.rv_created_schedule, 0).findViewById<CompoundButton>(R.id.switch_state).isChecked }
        tapOn(row(activity, R.id.rv_created_schedule, 0).findViewById<View>(R.id.cl_delete))
        tap(activity, activity.getString(R.string.yes))
        device.waitUntil { device.fields["VG004"] == "0122000500181000" && device.fields["VG030"] == "0101000001" && list.adapter!!.itemCount == 1 }
    }

    @Test
    fun usageEnergyAndRunTimeCharts() {
        // the week's energy (VG251, in tenths of a unit) and run time (VG069, hours and minutes a day)
        device.fields.putAll(mapOf("VG251" to "15,20,0,32,40,50,60", "VG069" to "012030,006000,000000,001015,024000,002045,010010"))
        val activity = open()
        tab(activity, R.id.fragment_usage)
        val energy = { activity.findViewById<BarChart>(R.id.bar_chart_energy)?.data?.getDataSetByIndex(0) }
        device.waitUntil { energy()?.entryCount == 7 }
        assertEquals(listOf(1.5f, 2f, 0f, 3.2f, 4f, 5f, 6f), (0 until 7).map { energy()!!.getEntryForIndex(it).y })
        // the usage page: each day's hours as a bar, in the chart's sixths
        tapOn(activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view)
        val hours = { activity.findViewById<BarChart>(R.id.bar_chart)?.data?.getDataSetByIndex(1) }
        device.waitUntil { hours()?.entryCount == 7 }
        assertEquals(listOf(12, 6, 0, 1, 24, 2, 10).map { it / 6f }, (0 until 7).map { hours()!!.getEntryForIndex(it).y })
    }

    @Test
    fun filterReminderFromTheFilterAlarm() {
        // the filter's reminder: every 3 months, last reset 1 June 2025, on; the product as data sync stores it
        device.fields["VG261"] = "00032506011"
        runBlocking { (application.generatedComponent() as AppComponent).databaseProvider.get().myProductDao().insert(product) }
        val dashboard = open()
        device.fields["VG256"] = "8192" // the unit reports the filter due (bit 13)
        device.waitUntil { dashboard.findViewById<View>(R.id.bt_ok)?.isShown == true }
        tapOn(dashboard.findViewById<View>(R.id.bt_ok))
        val activity = Robolectric.buildActivity(StabilizerAcFilterReminderActivity::class.java, shadowOf(dashboard).nextStartedActivity)
            .also { reminder = it }.setup().get()
        device.waitUntil { text(activity, R.id.et_remind_me) == "3 months" && text(activity, R.id.tv_last_reset_date) == "Last reset on 01 Jun 2025" }
        assertEquals(listOf("3 months", "Last reset on 01 Jun 2025"), listOf(R.id.et_remind_me, R.id.tv_last_reset_date).map { shownText(activity, it) })
        assertEquals(activity.getString(R.string.ac_filter_reminder), titleOf(activity))
        // every 6 months, from the same reset
        tapOn(activity.findViewById<View>(R.id.et_remind_me))
        device.waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && withText(it.window!!.decorView, "6 months") != null } }
        tap(activity, "6 months")
        device.waitUntil { device.fields["VG261"] == "00062506011" }
        // "I have cleaned the filter", confirmed: reset today
        tapOn(activity.findViewById<View>(R.id.btn_yes))
        tap(activity, activity.getString(R.string.yes))
        val today = Date()
        device.waitUntil { device.fields["VG255"] == "0" && device.fields["VG261"] == "0006" + SimpleDateFormat("yyMMdd", Locale.ENGLISH).format(today) + "1" &&
            text(activity, R.id.tv_last_reset_date) == "Last reset on " + SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(today) }
        assertEquals("Last reset on " + SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(today), shownText(activity, R.id.tv_last_reset_date))
    }

    @Test
    fun acRemoteModelChosenFromTheConfigurationScreen() {
        device.fields.putAll(report + ("VG991" to "3/4.tx")) // the unit on Arctic Air's model 4
        // as product settings' "AC remote configuration" opens it (ProductSettingsConfigAction)
        val intent = Intent(application, StabilizerAcConfigurationActivity::class.java).putExtra("selected_product", product)
        val activity = Robolectric.buildActivity(StabilizerAcConfigurationActivity::class.java, intent).also { opened = it }.setup().get()
        device.waitUntil { text(activity, R.id.tv_selected_remote) == "Selected model: Arctic Air 4" }
        assertEquals("Selected model: Arctic Air 4", shownText(activity, R.id.tv_selected_remote))
        // Coolwave picked: the unit fetches its models' file, then each model is tried, the third kept
        tapOn(activity.findViewById<View>(R.id.et_manufacturer))
        device.waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && withText(it.window!!.decorView, "Coolwave") != null } }
        tap(activity, "Coolwave")
        // its download's progress and status close
        device.waitUntil { activity.viewModel.remoteStateFlow.value.remoteControl == "7/all.tx" && dialogsOn(activity).isEmpty() }
        repeat(2) { tapOn(activity.findViewById<View>(R.id.iv_right_arrow)) }
        device.waitUntil { text(activity, R.id.tv_selection_count) == "3 of 3" && device.fields["VG601"] == "3:30" }
        assertEquals("3 of 3", shownText(activity, R.id.tv_selection_count))
        repeat(2) { // on, then off at the AC
            device.waitUntil { activity.findViewById<View>(R.id.cv_power).isEnabled }
            tapOn(activity.findViewById<View>(R.id.cv_power))
        }
        device.waitUntil { device.fields["VG173"] == "0300" && activity.viewModel.remoteStateFlow.value.remoteControl == "cmd.4" }
        tapOn(activity.findViewById<View>(R.id.btn_this_mode_works))
        device.waitUntil(40) { device.fields["VG991"] == "7/5.tx" && text(activity, R.id.tv_selected_remote) == "Selected model: Coolwave 5" }
        assertEquals("Selected model: Coolwave 5", shownText(activity, R.id.tv_selected_remote))
    }

    @Test
    fun customRemoteKeyLearnedFromTheConfigurationScreen() {
        device.fields.putAll(report)
        val intent = Intent(application, StabilizerAcConfigurationActivity::class.java).putExtra("selected_product", product)
        val activity = Robolectric.buildActivity(StabilizerAcConfigurationActivity::class.java, intent).also { opened = it }.setup().get()
        device.waitUntil { text(activity, R.id.tv_selected_remote) == "Selected model: Coolwave 5" }
        assertEquals("Selected model: Coolwave 5", shownText(activity, R.id.tv_selected_remote))
        // "Add custom remote": the unit takes a custom remote, the screen shows its keys
        tapOn(activity.findViewById<View>(R.id.btn_add_custom_remote))
        device.waitUntil { device.fields["VG991"] == "cust" && device.fields["VG802"] == "0" && activity.findViewById<View>(R.id.btn_back_to_home) != null }
        // the 24 degree key held: the unit waits for a key of the AC's own remote; "Learn key" keeps it as key 24
        fun held(v: View): View? = if (v.isLongClickable) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { held(g.getChildAt(it)) } }
        longPress(held(row(activity, R.id.recycler_view, 6))!!)
        device.waitUntil { shown(R.id.btn_positive)?.isEnabled == true }
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG173"] == "L1024000" && device.fields["VG991"] == "cust:24" && text(activity, R.id.tv_selected_remote) == "Custom remote selected" }
        assertEquals("Custom remote selected", shownText(activity, R.id.tv_selected_remote))
    }

    @Test
    fun customRemoteKeysResetFromTheConfigurationScreen() {
        device.fields.putAll(report + ("VG991" to "cust:24,32")) // a custom remote: the 24 degree and OFF keys learned
        val intent = Intent(application, StabilizerAcConfigurationActivity::class.java).putExtra("selected_product", product)
        val activity = Robolectric.buildActivity(StabilizerAcConfigurationActivity::class.java, intent).also { opened = it }.setup().get()
        device.waitUntil { text(activity, R.id.tv_selected_remote) == "Custom remote selected" }
        assertEquals("Custom remote selected", shownText(activity, R.id.tv_selected_remote))
        // "Configure custom remote": the keys, the learned ones marked
        tapOn(activity.findViewById<View>(R.id.btn_add_custom_remote))
        val key24 = { row(activity, R.id.recycler_view, 6).findViewById<View>(R.id.cl_remote_button).isSelected }
        device.waitUntil { activity.findViewById<View>(R.id.btn_back_to_home) != null && key24() }
        // RESET, "Reset single": the learned keys can be picked; the 24 degree key reset: the unit keeps OFF alone
        tapOn(row(activity, R.id.recycler_view, 14).findViewById<View>(R.id.cl_remote_button))
        device.waitUntil { shown(R.id.rb_reset_single) != null }
        tapOn(shown(R.id.rb_reset_single)!!)
        val sheetKey = { position: Int -> (shown(R.id.recycler_view) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(R.id.cl_remote_button) }
        device.waitUntil { sheetKey(0)?.isEnabled == false && sheetKey(6)?.isEnabled == true } // 18 degrees not learned, 24 learned
        tapOn(sheetKey(6)!!)
        tapOn(shown(R.id.btn_save)!!)
        device.waitUntil { device.fields["VG991"] == "cust:32" && !key24() && sheetKey(6)?.isEnabled == false }
        // "Reset all", confirmed: the unit forgets its keys, the sheet closes, no key is marked
        tapOn(shown(R.id.rb_reset_all)!!)
        tapOn(shown(R.id.btn_save)!!)
        device.waitUntil { device.fields["VG991"] == "cust" && shown(R.id.btn_save) == null && !key24() }
    }
}
