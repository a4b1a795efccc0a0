package communication

import app.state.DataState
import app.state.NousInfoState
import kotlinx.coroutines.flow.StateFlow

/**
 * Base of the device channels (BLE, Wi-Fi direct, Nous cloud, Nous info, Verano cloud): connect starts,
 * destroy destroys, stop stops, resume resumes, sendCommand sends one command, sendCommands sends a
 * list, sendCloudCommand sends a cloud command; dataState is the data state, infoState the info
 * state, connectionState the connection state.
 */
abstract class CommunicationHelper {
    abstract fun connect()
    abstract fun destroy()
    abstract fun stop()
    abstract fun resume()
    abstract fun connectionState(): Int
    abstract fun dataState(): StateFlow<DataState>
    abstract fun infoState(): StateFlow<NousInfoState>
    abstract fun <T> sendCommand(command: T, addToPending: Boolean, clearPending: Boolean, clearQueued: Boolean)
    abstract fun sendCloudCommand(command: String)

    abstract fun <T> sendCommands(commands: List<T>, addToPending: Boolean, clearPending: Boolean, clearQueued: Boolean)
}
