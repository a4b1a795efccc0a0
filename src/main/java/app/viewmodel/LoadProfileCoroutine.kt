/*
 * Fetches the user profile through safeApiCall, saves it locally on success and always finishes
 * with ProfileImageUpdated. The requested state is set first, so observers see a start and an end
 * for every run.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.ProfileState
import com.lorriro.smart.webservice.user.ProfileResponse
import java.net.HttpURLConnection

class LoadProfileCoroutine(private val viewModel: ProfileEditViewModel) {
    suspend fun run() {
        viewModel.state.value = ProfileState.ProfileImageUploadRequested
        val response = viewModel.apiUtil.safeApiCall {
            viewModel.configRepository.getProfile()
        }

        when (response) {
            is ApiResult.SuccessResult<*> -> {
                // The cast assumes a successful result always carries a ProfileResponse.
                val result = response.value as ProfileResponse
                if (result.status == HttpURLConnection.HTTP_OK) {
                    // The mandatory-profile flag is cleared only when the body status is 200, so
                    // any other outcome leaves it as it was.
                    viewModel.dataStoreRepository.setMandatoryProfileApiCall(false)
                    val myProfile = result.convertToVgUser()
                    viewModel.repository.saveUser(myProfile)
                    viewModel.state.value = ProfileState.ProfileImageUpdated
                } else {
                    viewModel.state.value = ProfileState.ProfileImageUpdated
                }
            }
            is ApiResult.HttpError -> {
                // HTTP errors and exceptions end in the same state as success, with nothing saved.
                viewModel.state.value = ProfileState.ProfileImageUpdated
            }
            is ApiResult.ExceptionResult -> {
                viewModel.state.value = ProfileState.ProfileImageUpdated
            }
        }

    }
}
