/*
 * Deletes one address on the server and removes it from the local database only after the server
 * confirms, reporting each stage through the view model's state. State first becomes
 * AddressSaveRequested. It then ends as PostalLocationRequested after the local list is reloaded,
 * or as DeleteApiError holding a failure title and a detail text.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.DeleteAddressContinuation
import app.state.AddressState2
import com.lorriro.smart.webservice.user.DeleteAddressResponse
import com.lorriro.smartv2.R
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteAddressJob(
    private val viewModel: AddressViewModel,
    private val addressId: Int?,
) {
    suspend operator fun invoke() {
        viewModel.state.value = AddressState2.AddressSaveRequested

        val response = viewModel.apiUtil.safeApiCall{
            withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher inside safeApiCall, whose result type selects one of
                // the three branches below.
                DeleteAddressContinuation(viewModel.profileRepository, addressId!!)()
            }

        }
        when (response) {
            is ApiResult.SuccessResult -> {
                // A successful call can still carry a non-200 status in its body, and that case
                // counts as a failure with an empty detail text.
                if (((response.value) as DeleteAddressResponse).status != HttpURLConnection.HTTP_OK) {
                    viewModel.state.value =
                        AddressState2.DeleteApiError(
                            viewModel.resources.getString(R.string.removing_address_failed),
                            ""
                        )
                } else {
                    // The local row is removed only after an HTTP 200 body status, and then the
                    // address list is reloaded from the local store.
                    viewModel.userAddressDbRepository.dao.deleteById(addressId!!)
                    viewModel.loadAddressesFromLocal()
                    viewModel.state.value = AddressState2.PostalLocationRequested
                }
            }
            is ApiResult.HttpError -> {
                // If the HTTP error has no message, the detail text is empty.
                viewModel.state.value =
                    AddressState2.DeleteApiError(
                        viewModel.resources.getString(R.string.removing_address_failed),
                        "${response.message ?: ""}"
                    )
            }
            is ApiResult.ExceptionResult -> {
                viewModel.state.value =
                    AddressState2.DeleteApiError(
                        viewModel.resources.getString(R.string.removing_address_failed),
                        viewModel.resources.getString(R.string.network_error_not_reachable)
                    )
            }
        }
    }
}
