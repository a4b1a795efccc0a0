/*
 * Suspending routine that runs UpdateInfoCall on the IO dispatcher inside safeApiCall. It then
 * maps the result onto viewState as ScanStatus values.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.UpdateInfoCall
import app.state.ScanStatus
import com.lorriro.smart.webservice.configuration.UpdateInfoResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SplashViewModel.requestUpdateInfo() {
    //call updateInfo
    when(val result = apiUtil.safeApiCall{
        withContext(Dispatchers.IO) { UpdateInfoCall(apiRepository)() }
    }){
        is ApiResult.SuccessResult<*> -> {
            // Closed is set before handleUpdateInfo runs, and Completed only after it returns.
            viewState.value = ScanStatus.Closed
            val response = result.value as UpdateInfoResponse
            handleUpdateInfo(response)
            //finish
            viewState.value = ScanStatus.Completed
        }

        is ApiResult.HttpError -> {
            // Only an HTTP 401 leads to Pending; a null code or any other code falls through to
            // Failed.
            if (result.code?.equals(401) == true) {
                viewState.value = ScanStatus.Pending
            } else {
                viewState.value = ScanStatus.Failed
            }
        }

        is ApiResult.ExceptionResult<*> -> {
            viewState.value = ScanStatus.Failed
        }
    }
}
