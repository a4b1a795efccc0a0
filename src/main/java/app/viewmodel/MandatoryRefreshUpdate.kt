/*
 * Forwards the flag to dataStoreRepository.setMandatoryMyProductsApiCall from a suspending
 * view-model extension.
 */
package app.viewmodel

suspend fun WifiDirectConfigurationViewModel.updateMandatoryRefresh(mandatoryRefresh:Boolean) {
    dataStoreRepository.setMandatoryMyProductsApiCall(mandatoryRefresh)
}
