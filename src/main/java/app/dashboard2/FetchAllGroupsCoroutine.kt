package app.dashboard2

import app.ui.state.DeviceEvent
import kotlinx.coroutines.delay
import repository.local.SetGroupsMandatoryRefresh
import util.ApiCallHelper

internal class FetchAllGroupsCoroutine(
    private val viewModel: ImaginaDashboardViewModel
) {
    suspend fun run() {
        viewModel.postCommunicationState(DeviceEvent.Loading)
        // Groups are read before the refresh flag is cleared.
        val allGroups = viewModel.deviceRepository.database.getAllGroups()
        // Clear the mandatory group refresh flag in the data store
        ApiCallHelper.callApi(viewModel.dataStoreRepository.dataStore, SetGroupsMandatoryRefresh(false, null))
        // The 1 s pause keeps Loading visible.
        delay(1000L)
        viewModel.postCommunicationState(DeviceEvent.AvailableGroupList(allGroups))
    }
}
