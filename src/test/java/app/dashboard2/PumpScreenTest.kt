package app.dashboard2

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lorriro.smart.view.pump.PumpDashboardActivity
import com.lorriro.smartv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** J40-J43: the pump's dashboard from its tabs, over the device cloud stand-in and over Bluetooth. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class PumpScreenTest : DashboardScreen(41, "PUMP00000041") {

    private fun open(vararg fields: Pair<String, String>, bluetooth: Boolean = false, bluetoothOff: Boolean = false) {
        open(PumpDashboardActivity::class.java, mapOf("VG094" to "10", "VG194" to "0", "VG092" to "0") + fields, bluetooth, bluetoothOff) {
            viewModel<PumpDashboardViewModel>().dashboardState.value.isPumpOn && view(R.id.mask).visibility == View.GONE
        }
        idle()
        assertEquals(activity.getString(R.string.pump_on), text(R.id.tv_pump_status))
    }

    @Test
    fun smartAndAutoSettings() {
        open("VG271" to "0", "VG005" to "13")
        tab(R.id.fragment_smart)
        // garden mode, confirmed
        val garden = { row(R.id.recycler_view, 3) }
        tapOn(garden().findViewById<View>(R.id.btn_switch))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG271"] == "1" && garden().findViewById<SwitchCompat>(R.id.switch_state).isChecked }

        // the auto settings (minimum 25 %, maximum 75 %), each level picked from its sheet: the maximum 100 % (of 50, 75,
        // 100), a second later the minimum 50 % (of 25, 50, 75): the second builds on the first
        tapOn((visible(activity.window.decorView, R.id.tabs) as TabLayout).getTabAt(1)!!.view)
        idle()
        val level = { row: Int -> row(R.id.recycler_view, row).findViewById<TextView>(R.id.tv_time_limit) }
        val percent = { value: Int -> activity.getString(R.string.water_level_percentage, value) }
        device.waitUntil { textOf(level(0)) == percent(25) }
        fun pick(row: Int, position: Int) {
            tapOn(level(row))
            idle()
            tapOn(sheetRow(position))
        }
        pick(1, 2)
        device.waitUntil { device.fields["VG005"] == "14" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        pick(0, 1)
        device.waitUntil { device.fields["VG005"] == "24" && textOf(level(0)) == percent(50) && textOf(level(1)) == percent(100) }
    }

    @Test
    fun schedules() {
        open()
        tab(R.id.fragment_scheduler)
        // its times in the product's time zone
        createSchedule(6 to 30, 7 to 15) { assertEquals(activity.getString(R.string.select_time_ist, "IST"), text(R.id.tv_select_time_label)) }
        createSchedule(22 to 0, 5 to 0)
        assertEquals(activity.getString(R.string.pump), titleOf(activity))
        device.waitUntil { device.fields["VG004"] == "0106300715141000,0222000500141000" && device.fields["VG030"] == "0110000001,0210000001" }
        val times = { position: Int -> row(R.id.rv_created_schedule, position).let { "${textOf(it.findViewById(R.id.tv_start_time))} - ${textOf(it.findViewById(R.id.tv_end_time))}" } }
        assertEquals("6:30 AM - 7:15 AM", times(0))
        // a start after the end runs into the next day, and the list says so
        assertEquals("10:00 PM - 5:00 AM", times(1))
        assertEquals(activity.getString(R.string.schedule_next_day), textOf(row(R.id.rv_created_schedule, 1).findViewById(R.id.tv_next_day)))

        // the first switched off, the second deleted
        tapOn(row(R.id.rv_created_schedule, 0).findViewById<View>(R.id.btn_switch))
        device.waitUntil { device.fields["VG004"] == "0106300715140000,0222000500141000" && !row(R.id.rv_created_schedule, 0).findViewById<SwitchCompat>(R.id.switch_state).isChecked }
        tapOn(row(R.id.rv_created_schedule, 1).findViewById<View>(R.id.clDelete))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG004"] == "0106300715140000" && device.fields["VG030"] == "0110000001" }
        device.waitUntil { (visible(activity.window.decorView, R.id.rv_created_schedule) as RecyclerView).adapter!!.itemCount == 1 && shown(R.id.btn_positive)?.isShown == true }
    }

    @Test
    fun statusAndAutoFill() {
        // auto mode (stand-by) off
        open("VG094" to "10")
        val autoSwitch = view(R.id.auto_switch) as SwitchCompat
        assertEquals(false, autoSwitch.isChecked)
        tapOn(view(R.id.vw_auto_mode_buzzer))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG094"] == "1" }
        // the pump's next report: still on, auto mode now on
        device.fields["VG094"] = "11"
        device.waitUntil { autoSwitch.isChecked }
        assertEquals(activity.getString(R.string.pump_on), text(R.id.tv_pump_status))
        // the fill tank on, confirmed; the pump's later report of it off (its tank full) on screen
        tapOn(view(R.id.cv_power))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG194"] == "1" && view(R.id.cv_power).isSelected }
        device.fields["VG194"] = "0"
        device.waitUntil { !view(R.id.cv_power).isSelected }
    }

    @Test
    fun statusAndAutoFillOverBluetooth() {
        // the Bluetooth card with the phone's Bluetooth off, switched on at the prompt: the module's report (on, auto mode
        // off) on screen; auto mode on, confirmed, at the module
        open(bluetooth = true, bluetoothOff = true)
        tapOn(view(R.id.vw_auto_mode_buzzer))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { module!!.fields["VG094"] == "1" }
    }

    @Test
    fun usageCharts() {
        // a 1000 l tank with four floats; the week's levels (float counts) and the pump's daily on durations (hundredths of an hour) and counts
        open("VG268" to "1000", "VG039" to "4", "VG270" to "4,2,0,1,3,4,2", "VG269" to "50,3,100,1,0,0,0,0,0,0,0,0,25,2")
        tab(R.id.fragment_usage)
        val consumption = visible(activity.window.decorView, R.id.lc_water_consumption) as com.github.mikephil.charting.charts.LineChart
        device.waitUntil { consumption.data != null }
        assertEquals(listOf(1000f, 500f, 0f, 250f, 750f, 1000f, 500f), consumption.data.getDataSetByIndex(0).values.map { it.y })

        tapOn((visible(activity.window.decorView, R.id.tabs) as TabLayout).getTabAt(1)!!.view)
        idle()
        val usage = visible(activity.window.decorView, R.id.bc_power_cut_trends) as com.github.mikephil.charting.charts.BarChart
        device.waitUntil { usage.data?.dataSetCount == 2 }
        assertEquals(listOf(3f, 1f, 0f, 0f, 0f, 0f, 2f), usage.data.getDataSetByIndex(0).values.map { it.y })
        assertEquals(listOf(30f, 60f, 0f, 0f, 0f, 0f, 15f), usage.data.getDataSetByIndex(1).values.map { it.y })
    }
}
