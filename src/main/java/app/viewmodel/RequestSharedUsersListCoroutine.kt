/*
 * Loads one product's shared users: it resets the state to empty, runs the list call on the IO
 * dispatcher inside safeApiCall, then stores the list and sets a cleared state, or sets an error
 * state carrying a message.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.SharedUsersState
import com.lorriro.smart.webservice.product.SharedUsersListResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.SharedUsersListCall

/*─────────────────────────────────────────────── Shared users list requests ───────*/
internal class RequestSharedUsersListCoroutine(
    private val vm: ContactInputValidator,
    private val productId: String
) {

    suspend fun execute() {
        vm.uiState.value = SharedUsersState.SharedUsersEmpty
        val res = vm.apiUtil.safeApiCall{
            // Only the repository call switches to IO, so the state writes after it stay on the
            // caller's dispatcher.
            withContext(Dispatchers.IO) { SharedUsersListCall(vm.repository, productId)() }
        }
        when (res) {
            is ApiResult.SuccessResult -> {
                // The cast throws ClassCastException if the success value is not a
                // SharedUsersListResponse.
                vm.sharedUsers = (res.value as SharedUsersListResponse).data.sharedUsers
                vm.uiState.value = SharedUsersState.SharedUsersCleared
            }
            is ApiResult.HttpError -> vm.uiState.value = SharedUsersState.SharedUsersListApiError(res.message!!)
            is ApiResult.ExceptionResult -> vm.uiState.value = SharedUsersState.SharedUsersListApiError(vm.resources.getString(R.string.network_error_not_reachable))
        }
    }
}
