/*
 * Fetches the product list for a data sync and either saves it and moves on to the next sync task,
 * or stops the sync in an error state.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.ProductListCall
import app.state.SyncState
import com.lorriro.smart.webservice.product.ProductModelResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DataSyncViewModel.requestProductList() {
    val result = apiUtil.safeApiCall{
        withContext(Dispatchers.Default) {
            ProductListCall(repository = syncUseCase)()
        }
    }
    // Both error branches return early, so the sync stays in SyncError and runNextTask is never
    // reached.
    when (result) {
        is ApiResult.SuccessResult -> saveProducts(result.value as ProductModelResponse)

        is ApiResult.HttpError -> {
            uiState.value = SyncState.SyncError(result.message!!)
            return
        }

        is ApiResult.ExceptionResult -> {
            uiState.value =
                SyncState.SyncError(resources.getString(R.string.network_error_not_reachable))
            return
        }
    }

    // Reached only after the products are saved.
    uiState.value = SyncState.Queued
    runNextTask()
}
