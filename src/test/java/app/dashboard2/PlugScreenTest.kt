/*
 * Drives the smart plug's dashboard activity through its views under the night resources. The
 * device is reached through the cloud, or in one test over Bluetooth. DashboardScreen supplies the
 * device, the module and the helpers that open the activity, tap views and read rows, sheets and
 * dialogs. open seeds VG094 and VG092 and waits until the first report has reached the view model.
 * Each test taps through a tab, then waits with device.waitUntil until both the device's field and
 * the screen show the change, because the two are updated at different times.
 */
package app.dashboard2

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.smart.view.plug.PlugDashboardActivity
import com.lorriro.smartv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J56-J61: the smart plug's dashboard from its tabs, over the device cloud stand-in and over Bluetooth. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class PlugScreenTest : DashboardScreen(61, "PLUG00000061") {

    /**
     * Map plus keeps the right-hand value, so a test's own VG094 or VG092 overrides the "0"
     * defaults.
     */
    private fun open(vararg fields: Pair<String, String>) = open(PlugDashboardActivity::class.java, mapOf("VG094" to "0", "VG092" to "0") + fields) {
        // the device's first report reached the dashboard
        viewModel<PlugDashboardViewModel>().dashboardStateReadOnly.value.isWelcome
    }

    @Test
    fun statusPowerAndOffTimer() {
        open()
        val power = view(R.id.cv_power)
        // VG094 "0" from open shows as an unselected power card.
        assertEquals(false, power.isSelected)
        tapOn(power)
        // The power change waits behind a confirmation dialog; only its positive button sends it.
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG094"] == "1" && power.isSelected }

        // the 2 h off timer; the device counts it down
        tapOn(row(R.id.rv_plug_off_timer, 1).findViewById<View>(R.id.tv_speed))
        device.waitUntil { device.fields["VG295"] == "10200000" }
        // A later report from the device's countdown, which the screen shows as 1 h 29 min
        // remaining.
        device.fields["VG295"] = "10205400"
        device.waitUntil { view(R.id.tv_remaining_time).isShown && text(R.id.tv_remaining_time) == activity.getString(R.string.remaining_time_hr_min, 1, 29) }
    }

    @Test
    fun statusAndPowerOverBluetooth() {
        // the Bluetooth card: the module's report (on) on screen, its progress closed and not back; power off, confirmed, at the module
        open(PlugDashboardActivity::class.java, mapOf("VG094" to "1", "VG092" to "0"), bluetooth = true) { view(R.id.cv_power).isSelected && dialogsOn(activity).isEmpty() }
        // Lets any dialog that would come back appear before the power card is tapped.
        idle()
        val power = view(R.id.cv_power)
        tapOn(power)
        tapOn(shown(R.id.btn_positive)!!)
        // Over Bluetooth the write lands in the module's fields, not in the cloud device's.
        device.waitUntil { module!!.fields["VG094"] == "0" && !power.isSelected }
    }

    @Test
    fun energyMonitoring() {
        // VG197 is given so the energy screen has an installation date to show.
        open("VG191" to "120.5", "VG014" to "231", "VG045" to "1234", "VG251" to "100,200,300,400,500,600,700", "VG197" to "20251201")
        tapOn(view(R.id.cl_left))
        val reading = { position: Int -> rowText(R.id.recycler_view, position, R.id.tv_desc) }
        // VG045 "1234" shows as 12.34 in the total, so the count is kept in hundredths.
        device.waitUntil { reading(2) == activity.getString(R.string.plug_total_consumption_value, 12.34f) }
        assertEquals(activity.getString(R.string.energy), titleOf(activity))
        // Power and voltage are shown with one decimal and a unit, so "231" appears as "231.0 V".
        assertEquals(listOf("120.5 W", "231.0 V"), listOf(reading(0), reading(1)))
        val chart = view(R.id.bar_chart) as com.github.mikephil.charting.charts.BarChart
        // The chart plots VG251's seven comma-separated values divided by a hundred: 100 becomes
        // 1.
        assertEquals(listOf(1f, 2f, 3f, 4f, 5f, 6f, 7f), chart.data.getDataSetByIndex(0).values.map { it.y })

        // reset since the installation, confirmed: the cloud keeps today as the sync date, the device's count restarts
        tapOn(view(R.id.iv_refresh))
        tapOn(shown(R.id.btn_positive)!!)
        // Today in the dd/MM/yyyy form that the cloud record is expected to hold after the reset.
        val today = java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH).format(java.util.Date())
        device.waitUntil { device.record["lastEnergySyncTime"]?.asString == today && device.fields["VG045"] == "0" }
        // The total shown follows the device's count back to zero.
        device.waitUntil { reading(2) == activity.getString(R.string.plug_total_consumption_value, 0f) }
    }

    @Test
    fun smartSettings() {
        open("VG278" to "0", "VG303" to "0", "VG273" to "0")
        tab(R.id.fragment_smart)
        val setting = { position: Int -> row(R.id.recycler_view, position) }
        // child lock, confirmed
        tapOn(setting(4).findViewById<View>(R.id.btn_switch))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG278"] == "1" && setting(4).findViewById<SwitchCompat>(R.id.switch_state).isChecked }

        // the power-on state: the last state
        tapOn(setting(2).findViewById<View>(R.id.constraint_layout))
        // Lets the choice sheet open before one of its rows is tapped.
        idle()
        // Row 2 of the sheet, the last state, is written as VG303 "2".
        tapOn(sheetRow(2))
        device.waitUntil { device.fields["VG303"] == "2" && textOf(setting(2).findViewById(R.id.tv_status)) == activity.getString(R.string.power_on_state_last_state) }

        // holiday mode from today for four days: on now, its dates shown
        val day = java.util.Calendar.getInstance()
        // Calendar counts months from 0, hence the plus one.
        val start = Triple(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH))
        val startText = java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH).format(day.time)
        // The end day is four days after today, and the month or year rolls over where needed.
        day.add(java.util.Calendar.DAY_OF_MONTH, 4)
        val end = Triple(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH))
        val endText = java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH).format(day.time)
        // Formats a date as yyyyMMdd, the form the dates take in VG273.
        val command = { d: Triple<Int, Int, Int> -> "%04d%02d%02d".format(d.first, d.second, d.third) }
        tapOn(setting(0).findViewById<View>(R.id.btn_switch))
        idle()
        pickDate(R.id.et_start_date, start)
        pickDate(R.id.et_end_date, end)
        tapOn(shown(R.id.btn_save)!!)
        // A leading "1" with the switch on, then the start date followed by 000000 and the end
        // date followed by 235900.
        device.waitUntil { device.fields["VG273"] == "1${command(start)}000000${command(end)}235900" }
        device.waitUntil { setting(0).findViewById<SwitchCompat>(R.id.switch_state).isChecked }
        // The status line shows both dates as ByteUtils.formatDate renders them.
        assertEquals(activity.getString(R.string.start_end, app.util.ByteUtils.formatDate(startText), app.util.ByteUtils.formatDate(endText)), textOf(setting(0).findViewById(R.id.tv_status)))
    }

    /** Sets the loop timer's row [position] to [hours]:[minutes] with its picker. */
    private fun pickDuration(position: Int, hours: Int, minutes: Int) {
        // Tapping a row's time opens the hours and minutes picker that the next lines set.
        tapOn(row(R.id.recycler_view, position).findViewById<View>(R.id.tv_time))
        idle()
        (shown(R.id.np_Hours) as android.widget.NumberPicker).value = hours
        (shown(R.id.np_Minutes) as android.widget.NumberPicker).value = minutes
        tapOn(shown(R.id.btn_save)!!)
        // Lets the saved value reach the list before the next row is picked.
        idle()
    }

    @Test
    fun loopTimer() {
        open("VG094" to "1", "VG302" to "0000000000")
        tab(R.id.fragment_smart)
        val loop = { row(R.id.recycler_view, 3) }
        // Turning the loop on opens a sheet to choose the kind of loop first.
        tapOn(loop().findViewById<View>(R.id.btn_switch))
        idle()
        // the alternate loop: on 1 h 30 min, off 45 min
        tapOn(sheetRow(1))
        // The loop timer screen is open once its type label can be seen.
        device.waitUntil { visible(activity.window.decorView, R.id.tv_looper_type) != null }
        assertEquals(activity.getString(R.string.loop_timer), titleOf(activity))
        pickDuration(0, 1, 30)
        pickDuration(1, 0, 45)
        tapOn(view(R.id.btn_positive))
        // The picked times appear in VG302 as 0130 and 0045, after a leading "10".
        device.waitUntil { device.fields["VG302"] == "1001300045" }
        device.waitUntil { loop().findViewById<SwitchCompat>(R.id.switch_state).isChecked }
        assertEquals(activity.getString(R.string.plug_loop_timer_alternate, 1, 30, 0, 45), textOf(loop().findViewById(R.id.tv_second_desc)))
    }

    @Test
    fun schedules() {
        open("VG094" to "1")
        tab(R.id.fragment_scheduler)
        createSchedule(6 to 30, 7 to 15)
        createSchedule(22 to 0, 5 to 0)
        // Each schedule appears in VG004 and VG030 as one comma-separated entry, in the order
        // created; the first holds 0630 and 0715.
        device.waitUntil { device.fields["VG004"] == "0106300715001000,0222000500001000" && device.fields["VG030"] == "0110000001,0210000001" }
        // back on the dashboard, under its title
        assertEquals(activity.getString(R.string.plug), titleOf(activity))
        val times = { position: Int -> row(R.id.recycler_view, position).let { "${textOf(it.findViewById(R.id.tv_start_time))} - ${textOf(it.findViewById(R.id.tv_end_time))}" } }
        // Times are shown on a 12-hour clock with AM or PM.
        assertEquals("6:30 AM - 7:15 AM", times(0))
        // a start after the end runs into the next day, and the list says so
        assertEquals("10:00 PM - 5:00 AM", times(1))
        assertEquals(activity.getString(R.string.schedule_next_day), textOf(row(R.id.recycler_view, 1).findViewById(R.id.tv_next_day)))

        // the first switched off, the second deleted
        tapOn(row(R.id.recycler_view, 0).findViewById<View>(R.id.btn_switch))
        // Switching the first schedule off changes only one digit of its VG004 entry, and the wait
        // also needs every dialog closed before the delete tap.
        device.waitUntil { device.fields["VG004"] == "0106300715000000,0222000500001000" && !row(R.id.recycler_view, 0).findViewById<SwitchCompat>(R.id.switch_state).isChecked && dialogsOn(activity).isEmpty() }
        tapOn(row(R.id.recycler_view, 1).findViewById<View>(R.id.clDelete))
        tapOn(shown(R.id.btn_positive)!!)
        // Deleting the second schedule drops its entry from both VG004 and VG030.
        device.waitUntil { device.fields["VG004"] == "0106300715000000" && device.fields["VG030"] == "0110000001" }
        // The list is checked again, as found on screen, so it is the adapter that now holds one
        // row.
        device.waitUntil { (visible(activity.window.decorView, R.id.recycler_view) as RecyclerView).adapter!!.itemCount == 1 }
    }

    @Test
    fun limits() {
        // VG005 "180260" puts the low cut at 180 V and VG301 "10000" the current limit at 10 A.
        open("VG005" to "180260", "VG301" to "10000")
        tab(R.id.fragment_usage)
        val limit = { position: Int -> row(R.id.recycler_view, position) }
        // Waits until the first report has filled the list before any edit.
        device.waitUntil { rowText(R.id.recycler_view, 0, R.id.tv_desc) == "180 V" }
        // the low cut: 150 V, picked from its sheet
        tapOn(limit(0).findViewById<View>(R.id.iv_edit))
        idle()
        // Row 5 of the low-cut sheet is 150 V, and only the low cut's three digits change.
        tapOn(sheetRow(5))
        device.waitUntil { device.fields["VG005"] == "150260" && rowText(R.id.recycler_view, 0, R.id.tv_desc) == "150 V" }
        // the current limit: 8 A
        tapOn(limit(2).findViewById<View>(R.id.iv_edit))
        idle()
        tapOn(sheetRow(3))
        // 8 A is written as "08000", padded to the same five digits as "10000" for 10 A.
        device.waitUntil { device.fields["VG301"] == "08000" && rowText(R.id.recycler_view, 2, R.id.tv_desc) == "8 A" }
    }
}
