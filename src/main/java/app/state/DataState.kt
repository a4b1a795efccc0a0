/*
 * Sealed set of data-flow states where the arrival cases carry the payload, and the two generic
 * ones pair it with a command value.
 */
package app.state

import app.ble.BleCommand
import app.ble.SocketCommand
import com.lorriro.smart.webservice.nous.SubscriberResponse
import com.lorriro.smart.webservice.verano.VeranoSettings

sealed class DataState {
    object Idle : DataState()
    object Started : DataState()

    data class NousDataArrived(val response: SubscriberResponse) : DataState()

    data class VeranoDataArrived(val settings: VeranoSettings?) : DataState()

    /**
     * T is bounded to a nullable String and C to a nullable SocketCommand, so both may be null.
     */
    data class SocketDataArrived<T : String?, C : SocketCommand<*>?>(
        val data: T,
        val lastCommand: C
    ) : DataState()
    data class DataArrived<T, C : BleCommand<*>?>(
        val data: T,
        val lastCommand: C
    ): DataState()

    object Stopped : DataState()
    data class Failure(val errorType: Int) : DataState()
}
