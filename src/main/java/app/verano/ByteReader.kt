package app.verano

import app.ble.SocketCommand

/**
 * Status character of a Verano 202 frame (index 12): a bit set sent as char(flags + 35). Bit 1 is
 * manual mode, 2 the first schedule, 4 the second schedule, 8 standby. Each list holds, in order,
 * the eight characters whose flags have that bit set.
 */
object ByteReader {
    val MANUAL_MODE_CODES = codesWithBit(1)
    val SCHEDULE_FIRST_ENABLED_CODES = codesWithBit(2)
    val SCHEDULE_SECOND_ENABLED_CODES = codesWithBit(4)
    val STANDBY_CODES = codesWithBit(8)

    /**
     * The Verano poll, one 20-character read frame per reply kind: 201 temperature/error/flags,
     * 202 schedule and mode, 203 schedule days, 204 energy, 205 SSID. The reply handlers key on
     * these ids; the last one ends a refresh.
     */
    fun readCommands(): List<SocketCommand<String>> = listOf(
        SocketCommand(201, "x#################az"),
        SocketCommand(202, "x#################bz"),
        SocketCommand(203, "x#################cz"),
        SocketCommand(204, "x#################dz"),
        SocketCommand(205, "x#################ez")
    )

    private fun codesWithBit(bit: Int): List<Char> =
        (0..15).filter { it and bit != 0 }.map { (it + 35).toChar() }
}
