/*
 * Reloads the user profile from the server, stores its addresses in the local database, and then
 * reloads the in-memory address list from there. isFromDelete picks the final state on success and
 * is passed to postFailure on every failure path.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.AddressState2
import com.lorriro.smart.webservice.user.ProfileResponse
import com.lorriro.smartv2.R
import java.net.HttpURLConnection

internal suspend fun AddressViewModel.loadProfile(isFromDelete: Boolean) {
    state.value = AddressState2.AddressSaveRequested
    when (val res = apiUtil.safeApiCall{ profileRepository.getProfile() }) {
        is ApiResult.SuccessResult -> {
            val profileObject = res.value as ProfileResponse
            // A successful call whose body status is not 200 still counts as a failure, with an
            // empty message.
            if (profileObject.status != HttpURLConnection.HTTP_OK) {
                postFailure(isFromDelete, "")
                return
            } else {
                // The mandatory-profile flag is cleared only after a 200 body, so a failed reload
                // leaves it set.
                dataStoreRepository.setMandatoryProfileApiCall(false)
                userAddressDbRepository.saveAllAddress(profileObject.userAddresses)
                // Runs after saveAllAddress, so the local load follows the addresses just stored.
                loadAddressesFromLocal()

                state.value =
                    if (isFromDelete) AddressState2.AddressListCleared else AddressState2.AddressLoadRequested
            }
        }
        is ApiResult.HttpError -> {
            // backend-provided message
            postFailure(isFromDelete, res.message)
        }
        is ApiResult.ExceptionResult -> {
            // network/exception: offline message
            postFailure(isFromDelete, resources.getString(R.string.network_error_not_reachable))
        }
    }
}
