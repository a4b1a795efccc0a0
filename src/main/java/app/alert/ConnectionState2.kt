/*
 * Connection states: idle, connecting, disconnected, or failed with an integer errorMessage.
 */
package app.alert

sealed class ConnectionState2 {
    object Idle : ConnectionState2()
    object Connecting : ConnectionState2()
    object Disconnected : ConnectionState2()
    data class ConnectionFailed(val errorMessage: Int) : ConnectionState2()
}
