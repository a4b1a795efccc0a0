/*
 * Four payload-free scan phases: ready, loading, succeeded and failed.
 */
package app.alert

sealed class ScanPhase {
    object Ready : ScanPhase()
    object Loading : ScanPhase()
    object Succeeded : ScanPhase()
    object Failed : ScanPhase()
}
