package app.commands

import app.ble.BleCommand

// The smart plug's read lists, one a dashboard tab; the ids are the ones the plug view model's
// handleCommandResponse dispatches on, and the last id of a list marks the tab as loaded.

/** Status (and the energy screen it opens): power, off timer, identity, alarms, energy. */
fun mainTabCommands(): List<BleCommand<String>> = listOf(
    BleCommand(1001, "read:VG094"),
    BleCommand(1004, "read:VG295"),
    BleCommand(1008, "read:VG012"),
    BleCommand(1006, "read:VG132"),
    BleCommand(1007, "read:VG136"),
    BleCommand(1021, "read:VG092"),
    BleCommand(1022, "read:VG195"),
    BleCommand(1017, "read:VG197"),
    BleCommand(1014, "read:VG251"),
    BleCommand(1013, "read:VG045"),
    BleCommand(1012, "read:VG014"),
    BleCommand(1011, "read:VG191")
)

/** Smart settings, holiday mode and loop timer. */
fun firstTabCommands(): List<BleCommand<String>> = listOf(
    BleCommand(1023, "read:VG278"),
    BleCommand(1020, "read:VG303"),
    BleCommand(1019, "read:VG300"),
    BleCommand(1002, "read:VG273"),
    BleCommand(1003, "read:VG302")
)

/** Schedules and their days. */
fun secondTabCommands(): List<BleCommand<String>> = listOf(
    BleCommand(1015, "read:VG004"),
    BleCommand(1016, "read:VG030")
)

/** Limits: energy, time and cut type. */
fun thirdTabCommands(): List<BleCommand<String>> = listOf(
    BleCommand(1018, "read:VG192"),
    BleCommand(1009, "read:VG005"),
    BleCommand(1010, "read:VG301")
)
