/*
 * Sends two cloud commands one second apart: first VG037 with the given status, then VG038 with 1
 * or 0 from finalStatus.
 */
package app.dashboard2

import kotlinx.coroutines.delay

suspend fun InverterDashboardViewModel.forceCutStatusCoroutine(status: Int, finalStatus: Boolean) {
    communicationHelper.sendCloudCommand("VG037:" + status)
    delay(1000L)
    communicationHelper.sendCloudCommand(
        if (finalStatus) {
            "VG038:1"
        } else {
            "VG038:0"
        }
    )
}
