/*
 * Validates a foreign address, sends it to the profile endpoint and reports progress through the
 * profile edit view model's state. Nothing happens if validation fails or no user data is in the
 * database. On success it sets the mandatory profile call flag, launches the local address write
 * and posts the success state after half a second.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.state.ProfileState
import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smart.webservice.user.ProfileUpdateResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun ProfileEditViewModel.updateForeignAddress(foreignAddress: String) {
    if (!validateAddress(foreignAddress, showError = true)) return
    if (!repository.isUserDataAvailableInDb()) return
    // This state is set as the in-progress marker before the request is sent.
    state.value = ProfileState.ProfileImageUploadRequested

    val params = ProfileUpdateRequest(foreignAddress = foreignAddress)
    when (val response: ApiResult<ProfileUpdateResponse> =
        apiUtil.safeApiCall{ configRepository.updateProfile(params) }) {
        is ApiResult.SuccessResult -> {
            dataStoreRepository.setMandatoryProfileApiCall(true)
            // The database write runs in viewModelScope and is not awaited before the delayed
            // success state below.
            viewModelScope.launch { UpdateAddressToDatabaseJob(this@updateForeignAddress, foreignAddress)() }
            // This coroutine is not tied to viewModelScope. The success state arrives about 500 ms
            // later, whether or not the local write has finished.
            CoroutineScope(Dispatchers.IO).launch {
                delay(500L)
                state.value = ProfileState.ProfileUpdateSuccess(response.value.message, false)
            }
        }

        is ApiResult.HttpError -> state.value = ProfileState.ProfileUpdateError(response.message!!)
        is ApiResult.ExceptionResult -> state.value = ProfileState.ProfileUpdateError(
            resources.getString(R.string.network_error_not_reachable)
        )
    }
}
