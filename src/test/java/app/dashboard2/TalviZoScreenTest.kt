package app.dashboard2

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.data.TalviZo
import app.di.AppComponent
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.talvizo.TalviZoDashboardActivity
import com.lorriro.smartv2.R
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.TalviZoDbRepository

/** J52-J55: the TalviZo dashboard from its tabs, over the device cloud stand-in and over Bluetooth. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class TalviZoScreenTest : DashboardScreen(71, "RETRO0000071") {

    /** Its four nodes as My Products keeps them after the data sync; the device reporting [fields]. */
    private fun open(vararg fields: Pair<String, String>, bluetooth: Boolean = false) {
        val database = (ApplicationProvider.getApplicationContext<LorriRoApplication>().generatedComponent() as AppComponent).databaseProvider.get()
        runBlocking { TalviZoDbRepository(database.talviZoDao()).saveRetroSwitches((1..4).map { TalviZo(device.product.userAssetsId, it, it, "Node $it", 1) }) }
        open(TalviZoDashboardActivity::class.java, mapOf("VG094" to "1000") + fields, bluetooth) {
            viewModel<TalviZoDashboardViewModel>().dashboardStateFlow.value.numberOfNodes == 4
        }
        // the first open's coach mark, skipped
        device.waitUntil { activity.findViewById<View>(R.id.skip)?.isShown == true }
        tapOn(view(R.id.skip))
    }

    private fun power(position: Int): View = row(R.id.rv_switch_card, position).findViewById(R.id.iv_switch_power)

    @Test
    fun nodesOnOffAndAllOnOff() {
        open()
        assertEquals(activity.getString(R.string.retro_switch), titleOf(activity))
        device.waitUntil { power(0).isSelected && !power(1).isSelected }
        // node 2 on, confirmed
        tapOn(power(1))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG094"] == "1100" && power(1).isSelected }
        // all off
        tapOn(view(R.id.cv_power))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG094"] == "0000" && !power(0).isSelected && !power(1).isSelected }
    }

    @Test
    fun nodesOverBluetooth() {
        // the Bluetooth card: the module's report (node 1 on) on screen; node 2 on, confirmed, at the module
        open(bluetooth = true)
        device.waitUntil { power(0).isSelected && !power(1).isSelected }
        tapOn(power(1))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { module!!.fields["VG094"] == "1100" && power(1).isSelected }
    }

    /** Node 1 as the cloud keeps it. */
    private fun node() = device.record.getAsJsonArray("retrofitSwitches")?.map { it.asJsonObject }?.firstOrNull { it["switchId"].asInt == 1 }

    @Test
    fun nodeDetailsOffTimerIconAndNickname() {
        open()
        tapOn(row(R.id.rv_switch_card, 0).findViewById<View>(R.id.cv_switch))
        idle()
        val detail = { position: Int -> row(R.id.recycler_view, position) }
        // the off-timer's hour cards on its own row only, not under the scheduler, power on state and icon rows
        val hours = listOf(R.id.cv_one_hour, R.id.cv_two_hour, R.id.cv_four_hour, R.id.cv_six_hour, R.id.tv_one_hour, R.id.tv_two_hour, R.id.tv_four_hour, R.id.tv_six_hour)
        assertEquals(listOf(listOf(true), listOf(false), listOf(false), listOf(false)), (0..3).map { p -> hours.map { detail(p).findViewById<View>(it).isShown }.distinct() })
        // the 2 h off timer
        tapOn(detail(0).findViewById<View>(R.id.cv_two_hour))
        device.waitUntil { device.fields["VG295"] == "110200000" && detail(0).findViewById<View>(R.id.cv_two_hour).isSelected }

        // the TV icon, picked from its sheet
        tapOn(detail(3).findViewById<View>(R.id.constraint_layout))
        idle()
        tapOn(sheetRow(2))
        device.waitUntil { node()?.get("switchIcon")?.asInt == 3 && shown(R.id.btn_positive) != null }
        // its success message closed by its OK
        tapOn(shown(R.id.btn_positive)!!)

        // renamed from the toolbar's edit (the sheet takes capitals)
        tapOn(view(R.id.action_edit))
        idle()
        typeInto(shown(R.id.et_nick_name) as TextView, "Desk lamp")
        tapOn(shown(R.id.btn_save)!!)
        device.waitUntil { node()?.get("switchNickName")?.asString == "DESK LAMP" }
    }

    @Test
    fun shortOffTimerEntryOpensNodeDetails() {
        // node 1's off timer reported on with no end condition or minutes yet: its details open, no hour card picked
        open("VG295" to "11")
        tapOn(row(R.id.rv_switch_card, 0).findViewById<View>(R.id.cv_switch))
        idle()
        assertEquals(listOf(true, false), listOf(R.id.cv_one_hour, R.id.cv_two_hour).map { row(R.id.recycler_view, 0).findViewById<View>(it) }.flatMap { listOf(it.isShown, it.isSelected) }.distinct())
    }

    @Test
    fun smartTabHolidayAndItsReset() {
        open("VG273" to "0")
        tab(R.id.menu_tha_smart_tab)
        val holiday = { row(R.id.recycler_view, 0).findViewById<SwitchCompat>(R.id.switch_state) }
        // its info icon: what it does
        tapOn(row(R.id.recycler_view, 0).findViewById<View>(R.id.iv_info))
        idle()
        assertEquals(activity.getString(R.string.holiday_mode), textOf(shown(R.id.tv_title)!!))
        // closed by its close mark
        tapOn(settled(R.id.ib_close))
        idle()
        // from today for four days, picked in its sheet
        val day = Calendar.getInstance()
        val start = Triple(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
        day.add(Calendar.DAY_OF_MONTH, 4)
        val end = Triple(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
        val command = { d: Triple<Int, Int, Int> -> "%04d%02d%02d".format(d.first, d.second, d.third) }
        tapOn(row(R.id.recycler_view, 0).findViewById<View>(R.id.btn_switch))
        idle()
        pickDate(R.id.et_start_date, start)
        pickDate(R.id.et_end_date, end)
        tapOn(shown(R.id.btn_save)!!)
        device.waitUntil { device.fields["VG273"] == "1${command(start)}000000${command(end)}235900" && holiday().isChecked }

        // switched off, confirmed: the device's holiday mode is reset
        tapOn(row(R.id.recycler_view, 0).findViewById<View>(R.id.btn_switch))
        idle()
        tapOn(listOf(R.id.btn_positive, R.id.btn_negative).map(::settled).single { textOf(it) == activity.getString(R.string.yes) })
        device.waitUntil { device.fields["VG273"] == "0" && !holiday().isChecked }
    }

    @Test
    fun schedules() {
        open()
        // node 1's details, its scheduler
        tapOn(row(R.id.rv_switch_card, 0).findViewById<View>(R.id.cv_switch))
        idle()
        tapOn(row(R.id.recycler_view, 1).findViewById<View>(R.id.constraint_layout))
        idle()
        createSchedule(6 to 30, 7 to 15, R.id.rv_created_schedule)
        createSchedule(22 to 0, 5 to 0, R.id.rv_created_schedule)
        device.waitUntil { device.fields["VG004"] == "1106300715001000,1222000500001000" && device.fields["VG030"] == "1110000001,1210000001" }
        // the list under its heading, no "No schedule" over it
        assertEquals(activity.getString(R.string.scheduled_slot), text(R.id.tv_scheduled_slot))
        assertEquals(false, view(R.id.tvNoSchedule).isShown)
        val times = { position: Int -> row(R.id.rv_created_schedule, position).let { "${textOf(it.findViewById(R.id.tv_start_time))} - ${textOf(it.findViewById(R.id.tv_end_time))}" } }
        assertEquals("6:30 AM - 7:15 AM", times(0))
        assertEquals("10:00 PM - 5:00 AM", times(1))

        // the first switched off, the second deleted
        tapOn(row(R.id.rv_created_schedule, 0).findViewById<View>(R.id.btn_switch))
        device.waitUntil { device.fields["VG004"] == "1106300715000000,1222000500001000" && !row(R.id.rv_created_schedule, 0).findViewById<SwitchCompat>(R.id.switch_state).isChecked && dialogsOn(activity).isEmpty() }
        tapOn(row(R.id.rv_created_schedule, 1).findViewById<View>(R.id.clDelete))
        tapOn(shown(R.id.btn_positive)!!)
        device.waitUntil { device.fields["VG004"] == "1106300715000000" && device.fields["VG030"] == "1110000001" }
        device.waitUntil { (visible(activity.window.decorView, R.id.rv_created_schedule) as RecyclerView).adapter!!.itemCount == 1 }
    }
}
