/*
 * Four singleton cases for whether the device is ready, loading, failed or unknown.
 */
package app.alerts

sealed class DeviceState {
    object Ready : DeviceState()
    object Loading : DeviceState()
    object Failed : DeviceState()
    object Unknown : DeviceState()
}
