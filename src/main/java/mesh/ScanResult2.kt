package mesh

import android.bluetooth.BluetoothDevice

/** A bridge-capable device seen in a scan, with its signal and the time it was seen (elapsed ns). */
class ScanResult2(val device: BluetoothDevice, val rssi: Int, val timestampNanos: Long)
