package app.dashboard2

import app.ble.BleCommand

/**
 * The BLDC fan dashboard's poll lists, one per tab (SetupStep): read commands whose ids the view model's reply
 * handler maps to its setters. The last command of each list ends that tab's first round.
 */
object BldcTabPollCommands {
    private fun read(commandId: Int, code: String) = BleCommand(commandId, "read:$code")

    /** Status tab: power and mode, speed, reverse, LED level, alarms, signal, mood light. */
    fun statusTabCommands(): List<BleCommand<String>> = listOf(
        read(1008, "VG094"), read(1009, "VG286"), read(1010, "VG291"), read(1011, "VG293"), read(1015, "VG160"),
        read(1016, "VG292"), read(1017, "VG258"), read(1020, "VG309"), read(1021, "VG310"), read(1022, "VG308"),
        read(1026, "VG314")
    )

    /** Smart settings tab: buzzer, holiday, timer, sleep, display flip. */
    fun smartTabCommands(): List<BleCommand<String>> = listOf(
        read(1008, "VG094"), read(1012, "VG034"), read(1007, "VG273"), read(1014, "VG295"), read(1013, "VG290"),
        read(1025, "VG313")
    )

    /** Schedules tab: fan schedules and their days, light schedules and their days. */
    fun schedulesTabCommands(): List<BleCommand<String>> = listOf(
        read(1005, "VG004"), read(1006, "VG030"), read(1023, "VG311"), read(1024, "VG312")
    )

    /** Analytics tab: energy and installation date. */
    fun analyticsTabCommands(): List<BleCommand<String>> = listOf(
        read(1016, "VG292"), read(1018, "VG045"), read(1019, "VG197")
    )
}
