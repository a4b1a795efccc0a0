/*
 * Checks that every data set the sync should have stored is present locally, then sets uiState to
 * Merged if all are, or to SyncError otherwise. Both outcomes are logged at error level under the
 * DataSyncViewModel tag.
 */
package app.viewmodel

import app.logging.Logger2
import app.state.SyncState

suspend fun DataSyncViewModel.checkSynDataStatus() {
    // The && chain short-circuits, so the checks run in this order and stop at the first one that
    // returns false.
    val isSyncFinished = productRepository.isProductCategoryAvailable()
        && userRepository.isUserDataAvailableInDb()
        && syncRepository.isBatteryBrandDataAvailableInDb()
        && syncRepository.isPanelBrandDataAvailableInDb()
        && syncRepository.isStatesListAvailableInDb()
        && syncRepository.isSolarCalculatorConfigAvailableInDb()
        && syncRepository.isUserAssistanceAvailable()
        && syncRepository.isCountryAvailable()

    if (isSyncFinished) {
        Logger2.error("DataSyncViewModel", "DataSyncViewModel- checkSynDataStatus SyncFinished")
        uiState.value = SyncState.Merged
    } else {
        Logger2.error("DataSyncViewModel", "DataSyncViewModel- checkSynDataStatus data missing")
        uiState.value = SyncState.SyncError()
    }
}
