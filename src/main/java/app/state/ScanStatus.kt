/*
 * Defines a sealed, fixed set of scan states such as Idle, Ready, Busy, Paused, Completed, Failed
 * and Closed, each one a singleton object.
 */
package app.state

sealed class ScanStatus {
    object Idle : ScanStatus()
    object Ready : ScanStatus()
    object Busy : ScanStatus()
    object Paused : ScanStatus()
    object Stopped : ScanStatus()
    object Cancelled : ScanStatus()
    object Failed : ScanStatus()
    object Completed : ScanStatus()
    object Unknown : ScanStatus()
    object Pending : ScanStatus()

    object Closed : ScanStatus()
}
