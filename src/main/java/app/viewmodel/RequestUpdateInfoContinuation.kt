package app.viewmodel

import app.network.ApiResult
import app.state.ScanStatus
import com.lorriro.smart.webservice.configuration.UpdateInfoResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SplashViewModel.requestUpdateInfo() {
    //call updateInfo
    when(val result = apiUtil.apiCall{
        // The update-info call runs on the IO dispatcher.
        withContext(Dispatchers.IO) { UpdateInfoCall(apiRepository) }
    }){
        is ApiResult.SuccessResult<*> -> {
            // Closed is set before handleUpdateInfo runs; Completed is set only after it returns.
            _viewState.value = ScanStatus.Closed
            val response = result.t as UpdateInfoResponse
            response.handleUpdateInfo()
            //finish
            _viewState.value = ScanStatus.Completed
        }

        is ApiResult.HttpError -> {
            // Only 401 maps to Pending; other codes fail.
            if (result.code?.equals(401) == true) {
                _viewState.value = ScanStatus.Pending
            } else {
                _viewState.value = ScanStatus.Failed
            }
        }

        is ApiResult.ExceptionResult<*> -> {
            _viewState.value = ScanStatus.Failed
        }
    }
}
