package app.stabilizer.utils

import app.stabilizer.RemoteKeyParser

/** The custom remote collectors' name for reading learned key ids out of a VG991 report. */
object ViewFinder {
    fun parseNumbers(remoteData: String): List<Int> = RemoteKeyParser.parseKeyList(remoteData)
}
