/*
 * Sealed set of objects for a device's link, none of which carry data.
 */
package app.state

sealed class DeviceState {
    object Scanning:DeviceState()
    object Connecting:DeviceState()
    object Connected:DeviceState()
    object Disconnected:DeviceState()
    object Paired:DeviceState()
}
