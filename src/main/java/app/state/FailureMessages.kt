package app.state

import com.lorriro.smartv2.R

/**
 * The message shown for a DataState.Failure code: 7 the cloud answered 503 (server down), 6 the
 * cloud or the device's Wi-Fi link kept failing, 2 and 8 a Bluetooth or socket connection could
 * not be made, and 1 (link lost) or 5 (no data for the timeout) the device stopped answering.
 */
object FailureMessages {
    @JvmStatic
    fun messageRes(errorType: Int): Int = when (errorType) {
        7 -> R.string.nous_server_down
        6 -> R.string.nous_connection_error
        2, 8 -> R.string.connection_failed
        else -> R.string.unable_to_communicate
    }
}
