package ble

/** Write results in BleState.writeStatus; BleState's default 3 means no write yet. connectionState() reads 1 as not connected. */
object BleWriteStatus {
    const val FAILED = 1
    const val SUCCESS = 2
}
