package util

import app.ble.BleCommand
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The pump dashboard's read lists, one a tab (the ids are the ones PumpDashboardViewModel
 * dispatches on), and the checks and date parsing of its replies.
 */
object ViewBindings {

    /** Status tab: power, auto fill, alarms. */
    fun bleCommands(): List<BleCommand<String>> = listOf(
        BleCommand(1005, "read:VG094"),
        BleCommand(1004, "read:VG194"),
        BleCommand(1006, "read:VG092")
    )

    /** Smart tab: smart and auto settings, holiday mode, water levels, tank. */
    fun wifiCommands(): List<BleCommand<String>> = listOf(
        BleCommand(1011, "read:VG271"),
        BleCommand(1010, "read:VG268"),
        BleCommand(1007, "read:VG272"),
        BleCommand(1012, "read:VG005"),
        BleCommand(1009, "read:VG175"),
        BleCommand(1013, "read:VG177"),
        BleCommand(1014, "read:VG039"),
        BleCommand(1018, "read:VG274"),
        BleCommand(1017, "read:VG273")
    )

    /** Scheduler tab: schedule days, then the schedules. */
    fun infoCommands(): List<BleCommand<String>> = listOf(
        BleCommand(1015, "read:VG030"),
        BleCommand(1016, "read:VG004")
    )

    /** Usage tab: run counts, water consumption, running hours. */
    fun tabCommands(): List<BleCommand<String>> = listOf(
        BleCommand(1019, "read:VG269"),
        BleCommand(1008, "read:VG270"),
        BleCommand(1020, "read:VG197")
    )

    /** Schedule days (VG030): comma-separated digit groups. */
    fun isValidPumpCode(code: String): Boolean = code.all { it.isDigit() || it == ',' }

    /** Schedules (VG004): comma-separated digit groups. */
    fun isValidPumpCodeAlt(code: String): Boolean = code.all { it.isDigit() || it == ',' }

    // Holiday mode (VG273): flag, then start and end as yyyyMMddHHmmss.
    private fun holidayDate(value: String, from: Int): String = try {
        SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            .format(SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(value.substring(from, from + 8))!!)
    } catch (e: ParseException) {
        ""
    }

    fun extractStartDate(value: String): String = holidayDate(value, 1)

    fun extractEndDate(value: String): String = holidayDate(value, 15)

    /** Holiday mode is on and today lies between the two "dd/MM/yyyy" dates. */
    fun isDateRangeValid(start: String, end: String, enabled: Boolean): Boolean {
        if (!enabled) return false
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        return try {
            val today = format.parse(format.format(Date()))!!
            !today.before(format.parse(start)!!) && !today.after(format.parse(end)!!)
        } catch (e: ParseException) {
            false
        }
    }
}
