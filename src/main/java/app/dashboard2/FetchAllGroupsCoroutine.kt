package app.dashboard2

import app.ui.state.DeviceEvent
import kotlinx.coroutines.delay
import repository.local.SetGroupsMandatoryRefresh
import androidx.datastore.preferences.core.edit

internal class FetchAllGroupsCoroutine(
    private val viewModel: ImaginaDashboardViewModel
) {
    suspend fun run() {
        viewModel.postCommunicationState(DeviceEvent.FetchingGroupData)
        // Groups are read before the refresh flag is cleared.
        val allGroups = viewModel.deviceRepository.groupDao.getAllGroups()
        // Clear the mandatory group refresh flag in the data store
        viewModel.dataStoreRepository.dataStore.edit { SetGroupsMandatoryRefresh(it, false)() }
        // The 1 s pause keeps the groups tab's progress visible.
        delay(1000L)
        viewModel.postCommunicationState(DeviceEvent.AvailableGroupList(allGroups.orEmpty().toMutableList()))
    }
}
