package app.util

/**
 * Writes [data] into a fixed-width status command (the AC state VG007 carries, e.g. "000251000270") at [position]:
 * one character when [length] is 0, or the [length] + 1 characters from [position] to [endPosition]
 * (buildCommand(9, 10, 1, packet, "27") sets the two-digit sleep temperature at 9..10).
 */
fun buildCommand(position: Int, subCmdCode: Int, length: Int, cmdPacket: String?, data: String): String {
    val packet = cmdPacket.orEmpty()
    val end = if (length == 0) position + 1 else subCmdCode + 1
    return packet.replaceRange(position, end, data.padStart(end - position, '0').takeLast(end - position))
}
