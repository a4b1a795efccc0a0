/*
 * Asks the server for a device's latest firmware and, when a newer numeric version exists, builds
 * the firmware path for the device and stores it in pendingCommand. Each stage is reported through
 * onStateChanged, and the repository, API helper and product data come from communicationArgs. The
 * reply is narrowed to one entry and checked with isNewerVersion. The version's first character
 * and the product category then pick the path pattern. A failed call only changes the state.
 */
package app.dashboard2

import app.network.ApiResult
import app.state.OtaUpdateState
import app.logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BaseDashboardViewModel.runCheckOtaUpdate(currentVersion: String, deviceKey: String) {
    onStateChanged(OtaUpdateState.OtaUpdateStarted)
    // If communicationArgs or either of these is null, the function returns here after
    // OtaUpdateStarted has already been reported, with no further state change.
    val otaUpdateRepository = communicationArgs?.otaUpdateRepository ?: return
    val apiUtil = communicationArgs?.apiUtil ?: return

    val result = apiUtil.safeApiCall {
        // The service call is moved to the IO dispatcher inside safeApiCall, whose result is
        // matched below.
        withContext(Dispatchers.IO) { otaUpdateRepository.otaUpdateService.checkOtaUpdate(deviceKey) }
    }
    when (result) {
        is ApiResult.SuccessResult -> {
            Logger2.debug("OTA", "CheckOtaUpdate : response => ${result.value}")
            val returnData = when {
                // A single entry is used as is. With zero or several entries, the one whose
                // model_code equals the product's deviceCode is chosen, or null when none matches
                // or the list is empty.
                result.value.size != 1 -> result.value.firstOrNull { it.model_code == communicationArgs?.myProduct?.deviceCode }
                else -> result.value[0]
            }
            // A null entry becomes empty strings here, so the check below yields Triple(false, "",
            // "") and OtaUpdateAvailable is reported.
            val modelCode = returnData?.model_code.orEmpty()
            val version = returnData?.version.orEmpty()

            // check if updated version available, return the modelCode and version
            val eligibleForUpdateInfo = when {
                // Versions are compared numerically part by part, and only when neither holds letters. For
                // example, "1.10.0" is newer than "1.9.0". Any letter or an empty version gives
                // Triple(false, "", "").
                version.isNotEmpty()
                        && version.filter { it.isLetter() }.isEmpty()
                        && currentVersion.filter { it.isLetter() }.isEmpty() ->
                    Triple(isNewerVersion(version, currentVersion), version, modelCode)
                else -> Triple(false, "", "")
            }

            when {
                // The Triple holds (isNewer, version, modelCode), so a newer version also needs a
                // non-empty model code to build a command.
                eligibleForUpdateInfo.first
                        && eligibleForUpdateInfo.second.isNotEmpty()
                        && eligibleForUpdateInfo.third.isNotEmpty() -> {
                    Logger2.debug(
                        "OTA",
                        "generateOtaUpdateCommand : "
                                + "version : ${eligibleForUpdateInfo.second}"
                                + "  modelCode : ${eligibleForUpdateInfo.third}"
                    )

                    val otaVersion = eligibleForUpdateInfo.second
                    val modelCode = eligibleForUpdateInfo.third
                    // The version is non-empty in this branch, so index 0 exists; for "2.4.1",
                    // nodeHopCount is '2'.
                    val nodeHopCount = otaVersion[0]
                    // firmware path chosen by product category and the first digit of the version
                    pendingCommand = when (communicationArgs?.myProduct?.categoryId) {
                        // Category 2's patterns take only the version, while the other categories
                        // fill in the model code first and then the version.
                        2 ->
                            String.format(when (nodeHopCount) {
                                '1' -> "VG990:/track/SmartProjects/DUPS/D001/SMART_DUPS_VG600_V_%s.bin"
                                '2' -> "VG990:/track/SmartProjects/DUPS/D001/SMART_DUPS_VG612_V_%s.bin"
                                else -> ""
                            }, otaVersion)

                        // Any other leading digit, or an unlisted category, gives an empty
                        // pattern, and String.format ignores the extra arguments, so
                        // pendingCommand becomes "".
                        1 ->
                            String.format(when (nodeHopCount) {
                                '1' -> "VG990:/track/SmartProjects/EWH/%s/SMART_EWH_VG600_V_%s.bin"
                                '2' -> "VG990:/track/SmartProjects/EWH/%s/SMART_EWH_VG612_V_%s.bin"
                                else -> ""
                            }, modelCode, otaVersion)

                        3 ->
                            String.format(when (nodeHopCount) {
                                '1' -> "VG990:/track/SmartProjects/FAN/%s/SMART_FAN_VG600_V_%s.bin"
                                '2' -> "VG990:/track/SmartProjects/FAN/%s/SMART_FAN_VG612_V_%s.bin"
                                else -> ""
                            }, modelCode, otaVersion)

                        5 ->
                            String.format(when (nodeHopCount) {
                                '1' -> "VG990:/track/SmartProjects/Stabilizer/%s/SMART_STABILIZER_V_%s.bin"
                                '2' -> "VG990:/track/SmartProjects/Stabilizer/%s/SMART_STABILIZER_VG612_V_%s.bin"
                                else -> ""
                            }, modelCode, otaVersion)

                        4 ->
                            String.format(when (nodeHopCount) {
                                '1' -> "VG990:/track/SmartProjects/Pump/%s/SMART_PUMP_V_%s.bin"
                                '2' -> "VG990:/track/SmartProjects/Pump/%s/SMART_PUMP_VG612_V_%s.bin"
                                else -> ""
                            }, modelCode, otaVersion)

                        7 ->
                            String.format(when (nodeHopCount) {
                                '1', '2' -> "VG990:/track/SmartProjects/RETRO/%s/SMART_RETRO_VG619_V_%s.bin"
                                else -> ""
                            }, modelCode, otaVersion)

                        6 ->
                            String.format(when (nodeHopCount) {
                                '1', '2' -> "VG990:/track/SmartProjects/SMARTSOCKET/%s/SMART_SOCKET_VG617_V_%s.bin"
                                else -> ""
                            }, modelCode, otaVersion)

                        else -> ""
                    }
                    Logger2.debug("OTA", "OTA Command to Device : $pendingCommand")
                    // Idle is reported once pendingCommand is assigned, even when it is empty.
                    onStateChanged(OtaUpdateState.OtaUpdateIdle)
                }
                else -> onStateChanged(OtaUpdateState.OtaUpdateAvailable)
            }
        }
        is ApiResult.HttpError, is ApiResult.ExceptionResult -> {
            // Return state upon error
            onStateChanged(OtaUpdateState.OtaUpdateChecking)
        }
    }
}

/**
 * Compares dot-separated parts as Longs from the left and returns at the first difference.
 * Missing, blank, non-numeric or oversized parts count as 0. For example, "2.0" against "1.9.9" is
 * true, while "1.2" against "1.2.0" ties and is false.
 */
private fun isNewerVersion(version: String, currentVersion: String): Boolean {
    val newParts = version.split('.')
    val currentParts = currentVersion.split('.')
    for (i in 0 until maxOf(newParts.size, currentParts.size)) {
        val newPart = newParts.getOrNull(i)?.trim()?.toLongOrNull() ?: 0L
        val currentPart = currentParts.getOrNull(i)?.trim()?.toLongOrNull() ?: 0L
        if (newPart != currentPart) return newPart > currentPart
    }
    return false
}
