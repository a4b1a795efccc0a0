package communication

import app.state.DataState
import app.state.NousInfoState
import kotlinx.coroutines.flow.StateFlow

/**
 * Base of the device channels (BLE, Wi-Fi direct, Nous cloud, Nous info, Verano cloud): k0 starts,
 * p0 destroys, M1 stops, B1 resumes, C1 sends one command, E1 sends a list, D1 sends a
 * cloud command; I0 is the data state, K0 the info state, L0 the connection state.
 */
abstract class CommunicationHelper {
    abstract fun k0()
    abstract fun p0()
    abstract fun M1()
    abstract fun B1()
    abstract fun L0(): Int
    abstract fun I0(): StateFlow<DataState>
    abstract fun K0(): StateFlow<NousInfoState>
    abstract fun <T> C1(command: T, a: Boolean, b: Boolean, c: Boolean)
    abstract fun D1(command: String)

    abstract fun <T> E1(commands: List<T>, a: Boolean, b: Boolean, c: Boolean)
}
