/*
 * Stores the given flag as the mandatory my-products API call setting.
 */
package app.viewmodel

class UpdateMandatoryRefreshCoroutine2(
    private val viewModel:  IrisConfigurationViewModel,
    private val mandatoryCall: Boolean
) {
    suspend fun run() {
        viewModel.dataStoreRepository.setMandatoryMyProductsApiCall(mandatoryCall)
    }
}
