package communication

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.SystemClock
import com.csr.mesh.MeshService
import kotlin.math.max
import kotlin.math.min
import mesh.ScanRegistry
import mesh.ScanResult2

/**
 * Parses each legacy BLE advertisement record as a chain of structures, each a length byte
 * followed by that many bytes of type and data.
 */
class MeshLeScanCallback(private val helper: ImaginaCommunicationHelper) : BluetoothAdapter.LeScanCallback {

    override fun onLeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {
        // The mesh service has to be bound while scanning
        helper.service!!

        // A null device, a null record or an empty record raises IllegalArgumentException instead
        // of being skipped.
        if (device == null || scanRecord == null || scanRecord.isEmpty()) {
            throw IllegalArgumentException("Invalid scan record.")
        }

        // Read once per record, so every result added from this record carries the same monotonic
        // timestamp.
        val now = SystemClock.elapsedRealtimeNanos()
        var i = 0
        while (i < scanRecord.size) {
            // The byte is signed, so lengths above 127 come out negative; the advance at the
            // bottom uses max(..., 1) so the loop still moves forward.
            val advertisementDataLength = scanRecord[i].toInt()

            // Do we have a length, a type and two identifier bytes?
            if (advertisementDataLength > 3) {
                val advertisementDataType = scanRecord[i + 1].toInt()

                // Check the advertising data type (0x16) and the mesh identifier
                if (advertisementDataType == 22
                    && scanRecord[i + 2] == MeshService.MESH_UUID[0]
                    && scanRecord[i + 3] == MeshService.MESH_UUID[1]
                ) {
                    // Check that the data is valid.
                    if (i + 1 + advertisementDataLength > min(31, scanRecord.size)) {
                        // 31 bytes is the size of a legacy advertising payload. For example, i =
                        // 20 with length 10 ends exactly at 31 and passes, while length 11 at the
                        // same offset stops parsing.
                        return
                    }
                    // The length counts the type byte and the two identifier bytes, so length 10
                    // copies 7 bytes starting at i + 4.
                    val messageData = ByteArray(advertisementDataLength - 3)
                    System.arraycopy(scanRecord, i + 4, messageData, 0, messageData.size)

                    if (ScanRegistry.listeners.size > 0) {
                        ScanRegistry.dispatch(messageData, rssi)
                    }
                    // The first mesh data structure ends parsing, whether or not any listener
                    // received it.
                    return
                }
            }

            // Length (1 byte) and type (1 byte)
            val uuidOffset = i + 2

            // Incomplete list of 16-bit service class UUIDs holding the mesh service
            if (advertisementDataLength > 2
                && scanRecord[i + 1].toInt() == 3
                && scanRecord[uuidOffset].toInt() == -15 && scanRecord[uuidOffset + 1].toInt() == -2 //[0xf1, 0xfe]
            ) {
                val newScanResult = ScanResult2(device, rssi, now)
                synchronized(ScanRegistry::class.java) {
                    val scanResults = ScanRegistry.scanResults
                    // Results are only collected while a mesh scan is running
                    if (ScanRegistry.scanning) {
                        // Deduplicates by device address. The first sighting is kept, so RSSI and
                        // time from later sightings are dropped.
                        var alreadyFound = false
                        for (existingScanResult in scanResults) {
                            if (existingScanResult.device.address.compareTo(newScanResult.device.address) == 0) {
                                alreadyFound = true
                                break
                            }
                        }
                        if (!alreadyFound) {
                            scanResults.add(newScanResult)
                        }
                    }
                }
                return
            }

            // Break if the length field is zero
            if (advertisementDataLength == 0) {
                break
            }

            // Go to the next data structure
            i += max(advertisementDataLength + 1, 1)
        }
    }
}
