/*
 * Deletes one product on the backend and reflects the outcome in state. It sets a deleting state
 * first, then runs the delete call on the IO dispatcher inside safeApiCall. On success it marks
 * the product list for refetch, removes the local settings rows for that id and resyncs, and only
 * then reports the product as deleted.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.DeleteProductCall
import app.state.DeleteProductState
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SyncViewModel.deleteProductCoroutine(uuid: String) {
    //user is submitting to ui
    state.value = DeleteProductState.DeleteProductDeleting
    when(val result = apiUtil.safeApiCall{ withContext(Dispatchers.IO) { DeleteProductCall(repository = networkRepository, productId = uuid)() } }) {
        is ApiResult.SuccessResult -> {
            dataStoreRepository.setMandatoryMyProductsApiCall(true)
            settingsRepository.dao.deleteByUserAssetsId(uuid.toInt())
            syncUserData(deviceId = uuid)
            state.value = DeleteProductState.DeleteProductDeleted
        }
        is ApiResult.HttpError -> {
            state.value = DeleteProductState.DeleteProductApiError(result.message!!)
        }
        is ApiResult.ExceptionResult -> {
            // Every exception is shown as an unreachable-network message, whatever its cause.
            val msg =
                resources.getString(R.string.network_error_not_reachable)
            state.value = DeleteProductState.DeleteProductApiError(msg)
        }
    }
}
