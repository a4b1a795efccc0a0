package command

import app.ble.BleCommand

/**
 * Read lists the stabilizer dashboard polls per tab. Each id is the reply id that
 * StabilizerDashboardViewModel.onConnected maps to a setter, with the VG code that its subscriber
 * push carries for the same setter. The last command of a list marks that tab as loaded.
 */
object DashboardCommands {

    /**
     * Status tab: alarms, AC state, remote, Wi-Fi signal and power reading.
     */
    @JvmStatic
    fun suspendedCommands(): List<BleCommand<String>> = listOf(
        BleCommand(1007, "read:VG007"),
        BleCommand(1110, "read:VG014"),
        BleCommand(1111, "read:VG015"),
        BleCommand(1002, "read:VG192"),
        BleCommand(1112, "read:VG991"),
        BleCommand(1001, "read:VG256")
    )

    /**
     * Smart settings tab: holiday mode, energy limit and the setting read under VG160.
     */
    @JvmStatic
    fun inactiveCommands(): List<BleCommand<String>> = listOf(
        BleCommand(1008, "read:VG273"),
        BleCommand(1009, "read:VG160"),
        BleCommand(1119, "read:VG192")
    )

    /**
     * Schedules tab: schedule settings and days.
     */
    @JvmStatic
    fun activeCommands(): List<BleCommand<String>> = listOf(
        BleCommand(1116, "read:VG030"),
        BleCommand(1117, "read:VG004")
    )

    /**
     * Usage tab: daily energy and run time, total energy and installation date.
     */
    @JvmStatic
    fun closedCommands(): List<BleCommand<String>> = listOf(
        BleCommand(1113, "read:VG251"),
        BleCommand(1114, "read:VG069"),
        BleCommand(1115, "read:VG045"),
        BleCommand(1118, "read:VG197")
    )
}
