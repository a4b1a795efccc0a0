/*
 * Validates a new name, sends it with the selected country to the server, and reports the result
 * through ProfileEditViewModel.state. If validation fails or no user exists in the local database,
 * execution stops silently. On success the cached user is updated and saved, and the success state
 * is posted after a delay. On failure, ProfileUpdateError carries the server message or a network
 * text.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.state.ProfileState
import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UpdateProfileContinuation(
    private val viewModel: ProfileEditViewModel,
    private val name: String,
    private val country: String
) {

    suspend fun execute() {
        // Both early returns leave state unchanged, so the UI receives no error for them.
        if (!viewModel.validateName(name, true)) return
        if (!viewModel.repository.isUserDataAvailableInDb()) return

        viewModel.state.value = ProfileState.ProfileImageUploadRequested

        // The country id and ISO code come from selectedCountry, while the country argument feeds
        // only the tab-switch check.
        val updateBody = ProfileUpdateRequest(
            name = name,
            countryId = viewModel.selectedCountry.country.countryId,
            isoCode = viewModel.selectedCountry.country.isoAlpha3
        )

        val apiResult =
            viewModel.apiUtil.safeApiCall { viewModel.configRepository.updateProfile(updateBody) }

        when (apiResult) {
            is ApiResult.SuccessResult -> {
                // Switching between India and another country requires a tab switch
                val isSwitchTabRequired =
                    viewModel._user.country == "India" && country != "India"
                            || viewModel._user.country != "India" && country == "India"


                viewModel.dataStoreRepository.setMandatoryProfileApiCall(true)
                val user = viewModel._user
                user.fullName = name
                user.country = viewModel.selectedCountry.country.countryName
                viewModel.viewModelScope.launch { viewModel.repository.saveUser(user) }
                // The success state is posted 500 ms later from a separate IO scope, independent
                // of the viewModelScope save above.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(500)
                    viewModel.state.value =
                        ProfileState.ProfileUpdateSuccess(
                            apiResult.value.message,
                            isSwitchTabRequired
                        )
                }
            }

            is ApiResult.HttpError -> {
                viewModel.state.value = ProfileState.ProfileUpdateError(apiResult.message!!)
            }

            is ApiResult.ExceptionResult -> {
                viewModel.state.value =
                    ProfileState.ProfileUpdateError(viewModel.resources.getString(R.string.network_error_not_reachable))
            }

        }
    }
}
