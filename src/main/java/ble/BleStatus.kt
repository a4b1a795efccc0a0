package ble

/** Connection statuses that BluetoothLeService reports in BleState.connectionStatus. */
object BleStatus {
    /** GATT connected, services being discovered; also carries write results. */
    const val CONNECTING = 1
    /** Services discovered: notifications can be enabled and commands written. */
    const val CONNECTED = 2
    const val DISCONNECTED = 3
    /** The service or a characteristic was not found. */
    const val FAIL = 4
    /** A notification or read arrived; BleState.data holds its bytes. */
    const val READY = 5
}
