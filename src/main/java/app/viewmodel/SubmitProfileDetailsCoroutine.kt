/*
 * Submits a social-login user's profile. It validates the four fields, shows Verified, and sends
 * an update request that carries the selected country's id and ISO code. On success it clears two
 * DataStore flags, sets the mandatory-profile flag and moves to Pending. HTTP and exception
 * outcomes become SubmitApiError, with the server message or a not-reachable string.
 */
package app.viewmodel

import androidx.datastore.preferences.core.edit
import app.network.ApiResult
import app.state.AccountFormState
import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smartv2.R
import repository.local.SetShowLogoutSocialProfilePage
import repository.local.SetSocialLoginProfileRequired

/*──────────────────────────── SUBMIT PROFILE DETAILS ────────────────────────*/
internal class SubmitProfileDetailsCoroutine(
    private val vm: SocialLoginProfileViewModel,
    private val name: String,
    private val phone: String,
    private val email: String,
    private val countryName: String
) {

    suspend fun execute() {
        // Returning here leaves uiState untouched and sends no request.
        if (!validateInputs()) return
        vm.uiState.value = AccountFormState.Verified

        val res = vm.apiUtil.safeApiCall{
            // With no selected country, countryId and isoCode are sent as null rather than
            // failing.
            val sel = vm.findSelectedCountry()

            vm.userRepository.updateProfile(
                ProfileUpdateRequest(
                    name = name,
                    email = email,
                    contactPhone = phone,
                    countryId = sel?.country?.countryId,
                    isoCode = sel?.country?.isoAlpha3
                )
            )
        }

        when (res) {
            is ApiResult.SuccessResult -> {
                // Each edit is its own DataStore transaction, so the two flags are written one
                // after the other, not atomically.
                vm.dataStoreRepository.dataStore.edit { SetSocialLoginProfileRequired(it, false)() }
                vm.dataStoreRepository.dataStore.edit { SetShowLogoutSocialProfilePage(it, false)() }
                vm.dataStoreRepository.setMandatoryProfileApiCall(true)
                // Pending is set only after all the preference writes have finished.
                vm.uiState.value = AccountFormState.Pending
            }

            is ApiResult.HttpError ->
                vm.uiState.value = AccountFormState.SubmitApiError(res.message!!)

            is ApiResult.ExceptionResult ->
                vm.uiState.value = AccountFormState.SubmitApiError(
                    vm.resources.getString(R.string.network_error_not_reachable)
                )
        }
    }

    // Stops at the first field that fails validation
    private fun validateInputs(): Boolean {
        return vm.validateName(name, true) &&
            vm.validateEmail(email, true) &&
            vm.validateCountry(countryName, true) &&
            vm.validatePhone(phone, true)
    }
}
