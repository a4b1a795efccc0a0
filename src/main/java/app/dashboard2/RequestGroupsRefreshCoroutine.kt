/*
 * Starts a full group fetch only when the stored mandatory-refresh flag is true; a null or false
 * flag skips it.
 */
package app.dashboard2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class RequestGroupsRefreshCoroutine(
    private val viewModel: ImaginaDashboardViewModel
) {

    suspend fun run() {
        if (viewModel.dataStoreRepository.getGroupsMandatoryRefresh() == true) {
            // The fetch is launched separately, so run returns without waiting for it.
            viewModel.viewModelScope.launch {
                FetchAllGroupsCoroutine(viewModel).run()
            }
        }
    }
}
