/*
 * Sends the chosen energy sync date to the product configuration service and applies the outcome
 * to the stabilizer view model. On success it records the date on the device info, flags the
 * product list for a required reload, zeroes the shown total energy, sends a device command,
 * registers that command id and reports success. An HTTP error or an exception reports failure
 * instead.
 */
package app.dashboard2

import app.logging.Logger2
import app.network.ApiResult
import app.state.UpdateState
import app.ble.BleCommand
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smartv2.R

class ConfigureLastSyncDateCoroutine(
    private val viewModel: StabilizerDashboardViewModel,
    private val syncDate: String,
) {
    suspend fun run() {
        // deviceInfo must be set before run is called, or the non-null assertion throws.
        val request = ConfigureProductRequest(
            userAssetsId = viewModel.deviceInfo!!.userAssetsId,
            energySyncTime = syncDate
        )
        Logger2.debug(
            "AddProductViewModel",
            "Configure Product Request : ${viewModel.gson.toJson(request)}"
        )
        val configureProductResult = viewModel.apiUtil.safeApiCall {
            viewModel.productDataSource.configureProduct(request)
        }
        if (configureProductResult is ApiResult.SuccessResult) {
            Logger2.debug("Tariff Updated")
            viewModel.dataStoreRepository.setMandatoryMyProductsApiCall(true)
            viewModel.deviceInfo!!.lastEnergySyncDate = syncDate
            // copy keeps every other dashboard field and replaces only totalEnergy.
            viewModel.dashboardData.value =
                viewModel.dashboardData.value.copy(totalEnergy = "0.0")
            viewModel.sendCommand(
                BleCommand(
                    2007,
                    "VG045:1"
                )
            )
            // The same 2007 id as the command just sent.
            viewModel.addSavingDisabledCommand(2007)
            viewModel.updateStateFlow.value =
                UpdateState.UpdateSuccess(configureProductResult.value.message)
        } else if (configureProductResult is ApiResult.HttpError) {
            Logger2.debug("Tariff Update Failed - Error")
            // The HTTP error must carry a message, since it is asserted non-null.
            viewModel.updateStateFlow.value =
                UpdateState.UpdateFailed(configureProductResult.message!!)
        } else if (configureProductResult is ApiResult.ExceptionResult) {
            Logger2.debug("Tariff Update Failed - Exception")
            // An exception shows the localized unreachable-network text rather than the
            // exception's own details.
            viewModel.updateStateFlow.value =
                UpdateState.UpdateFailed(viewModel.appResources.getString(R.string.network_error_not_reachable))
        }
    }
}
