/*
 * Sends an SSID rename request through UpdateSsidNameCall on the IO dispatcher, wrapped in
 * safeApiCall. It only logs the outcome: the exception's message, the HTTP error message, or the
 * response message on success. It changes no view model state.
 */
package app.viewmodel

import app.logging.Logger2
import app.network.ApiResult
import app.repository.UpdateSsidNameCall
import com.lorriro.smart.webservice.configuration.UpdateSsidNameRequest
import com.lorriro.smart.webservice.configuration.UpdateSsidNameResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateSsidNameContinuation(
    private val viewModel: WifiConfigurationViewModel,
    private val request: UpdateSsidNameRequest
) {
    suspend operator fun invoke() {
        when (val response =
            viewModel.apiUtil.safeApiCall{
                withContext(Dispatchers.IO) {
                    UpdateSsidNameCall(viewModel.wifiRepository, request)()
                }
            }) {
            is ApiResult.ExceptionResult -> {
                Logger2.debug(
                    WifiConfigurationViewModel.TAG,
                    "updateSsidName: ${response.cause.message}"
                )
            }
            is ApiResult.HttpError -> {
                Logger2.debug(WifiConfigurationViewModel.TAG, "updateSsidName: ${response.message}")            }

            is ApiResult.SuccessResult -> {
                // The success value is cast to UpdateSsidNameResponse, so any other type throws
                // ClassCastException here.
                Logger2.debug(WifiConfigurationViewModel.TAG, "updateSsidName: ${(response.value as UpdateSsidNameResponse).message}")            }
        }
    }
}
