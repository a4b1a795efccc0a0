package app.stabilizer

/**
 * Reads the learned key ids out of the unit's custom remote report (VG991), e.g. "cust:18,24,32"
 * gives [18, 24, 32]. Entries that are not numbers are skipped; a bare "cust" gives an empty list.
 */
object RemoteKeyParser {
    fun parseKeyList(remoteData: String): List<Int> =
        remoteData.substringAfter(":", "")
            .split(",")
            .mapNotNull { it.trim().toIntOrNull() }
}
