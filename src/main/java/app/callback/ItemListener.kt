/*
 * Callback for integer state changes and connection or disconnection events.
 */
package app.callback

interface ItemListener {
    fun onStateChanged(state:Int)
    fun onConnected()
    fun onDisconnected()
}
