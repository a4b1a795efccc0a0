/*
 * Gets the phone's current location, sends it to the configure-product API as the product's
 * coordinates and records the outcome in the view model. execute suspends only for the location
 * lookup. The network call runs in a coroutine launched on viewModelScope, so execute returns
 * before that call finishes. On success, deviceInfo gets the new coordinates and is saved to the
 * local products repository, and the forecast state moves to Refreshing. A missing location or a
 * failed call sets it to Error.
 */
package app.dashboard2

import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.state.UiState
import app.viewmodel.getCurrentLocation
import kotlinx.coroutines.tasks.await
import com.google.android.gms.tasks.CancellationTokenSource
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import app.logging.Logger2
import kotlinx.coroutines.launch

class InverterFetchCoordinatesJob(private val viewModel: InverterDashboardViewModel) {
    suspend fun execute() {
        val cts = CancellationTokenSource()
        val task =
            viewModel.locationClient.getCurrentLocation(
                cts.token
            )
        // If the location task fails, await throws and neither branch below runs, so forecastState
        // is left unchanged.
        val currLocation = task.await()

        if (currLocation != null) {
            // Double.toString gives plain decimal text, for example 12.97 becomes "12.97"; the
            // same strings go to both the request and deviceInfo.
            val latitudeString = currLocation.latitude.toString()
            val longitudeString = currLocation.longitude.toString()

            viewModel.viewModelScope.launch {
                // Only latitude, longitude and the asset id are set; the rest keep their defaults
                val configureRequest = ConfigureProductRequest(
                    latitude = latitudeString,
                    longitude = longitudeString,
                    userAssetsId = viewModel.deviceInfo!!.userAssetsId
                )

                Logger2.debug(
                    "AddProductViewModel",
                    "Configure Product Request : " + viewModel.gson.toJson(configureRequest)
                )
                val response =
                    viewModel.apiUtil.safeApiCall {
                        viewModel.configRepository.configureProduct(configureRequest)
                    }

                when (response) {
                    is ApiResult.SuccessResult -> {
                        Logger2.debug("Location Updated")
                        viewModel.deviceInfo = viewModel.deviceInfo?.copy(
                            latitude = latitudeString,
                            longitude = longitudeString)

                        // The saved record is the updated copy, so it carries the new coordinates.
                        viewModel.deviceInfo?.let { viewModel.myProductsDbRepository.saveMyProduct(it) }
                    }
                    is ApiResult.HttpError -> {
                        Logger2.debug("Location Update Failed - Error")
                        viewModel.forecastState.value = UiState.Error
                        return@launch
                    }
                    is ApiResult.ExceptionResult -> {
                        Logger2.debug("Location Update Failed - Exception")
                        viewModel.forecastState.value = UiState.Error
                        return@launch
                    }
                }

                // Reached only on success, because both error branches return early.
                viewModel.forecastState.value = UiState.Refreshing
                viewModel.dataStoreRepository.setMandatoryMyProductsApiCall(true)
            }
        } else {
            viewModel.forecastState.value = UiState.Error
        }
    }
}
