/*
 * Sends a configure-product request assigning the given tariff id to the device's user asset. On
 * success it sets a stored flag that makes a My Products API call mandatory; both failure kinds
 * are only logged.
 */
package app.dashboard2

import app.logging.Logger2
import app.network.ApiResult
import com.lorriro.smart.webservice.configure.ConfigureProductRequest

suspend fun InverterDashboardViewModel.configureProductCoroutine(tariffId: String) {
    // deviceInfo must be set here, or this throws before anything is logged or sent.
    val request = ConfigureProductRequest(unit = tariffId, userAssetsId = deviceInfo!!.userAssetsId)
    Logger2.debug("AddProductViewModel", "Configure Product Request : ${gson.toJson(request)}")

    val response = apiUtil.safeApiCall { configRepository.configureProduct(request) }

    when (response) {
        is ApiResult.SuccessResult -> {
            Logger2.debug("Tariff Updated")
            dataStoreRepository.setMandatoryMyProductsApiCall(true)
        }
        is ApiResult.HttpError -> Logger2.debug("Tariff Update Failed - Error")
        is ApiResult.ExceptionResult -> Logger2.debug("Tariff Update Failed - Exception")
    }
}
