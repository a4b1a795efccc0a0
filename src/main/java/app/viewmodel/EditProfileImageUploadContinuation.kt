/*
 * Adds to ProfileEditViewModel a coroutine that asks the server for upload details for a profile
 * image file and passes them on to uploadImage. Along the way it moves the view model's state from
 * ProfileImageUploadRequested to an error state if the call fails.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import com.lorriro.smart.webservice.user.ProfileImageUploadRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import app.network.ApiResult.ExceptionResult
import app.network.ApiResult.HttpError
import app.network.ApiResult.SuccessResult
import app.repository.uploadProfileImage
import app.state.ProfileState.ProfileImageUpdateError
import app.state.ProfileState.ProfileImageUploadRequested

/**
 * Requests the upload details for the given profile image file and hands them on
 * for the upload; failures are reported through the state flow.
 */
fun ProfileEditViewModel.updateProfileImage(fileName: String) = viewModelScope.launch {
    // Set before the request starts, so observers see it as pending until uploadImage runs or an
    // error replaces it.
    state.value = ProfileImageUploadRequested
    val request = ProfileImageUploadRequest(fileName)
    val response = apiUtil.safeApiCall { configRepository.uploadProfileImage(request) }
    when (response) {
        is SuccessResult -> {
            val details = response.value.data.imageUploadDetails
            uploadImage(details)
        }
        is HttpError -> {
            state.value = ProfileImageUpdateError(response.message!!)
        }
        is ExceptionResult -> {
            // Every exception from the call gets the same fixed network message, whatever its
            // cause.
            state.value =
                ProfileImageUpdateError(resources.getString(R.string.network_error_not_reachable))
        }
    }

}
