/*
 * Decides at splash time whether to fetch update info: a logged-out user or a view model that is
 * not ready ends the splash at once with Completed.
 */
package app.viewmodel

import app.logging.Logger2
import app.state.ScanStatus
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class SplashDataContinuation(private val viewModel: SplashViewModel) {
    suspend fun requestAppData() {
        if (!viewModel.dataStoreRepository.hasUserLoggedIn()) {
            viewModel.viewState.value = ScanStatus.Completed
            return
        }

        if (!viewModel.isReadyToProceed()) {
            viewModel.viewState.value = ScanStatus.Completed
            return
        }

        Logger2.error("SplashViewModel", "SplashViewModel-requestUpdateInfo")
        // Launched in viewModelScope, so this method returns without waiting for the update
        // request.
        viewModel.viewModelScope.launch {
            viewModel.requestUpdateInfo()
        }
    }
}
