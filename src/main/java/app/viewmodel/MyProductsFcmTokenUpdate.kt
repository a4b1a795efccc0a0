/*
 * Sends the stored FCM token to the server as a profile update, and saves the token locally only
 * after the server accepts it. An HTTP error or an exception is just logged, so the local token
 * stays as it was.
 */
package app.viewmodel

import app.logging.Logger2
import app.network.ApiResult
import com.lorriro.smart.webservice.user.ProfileUpdateRequest

class MyProductsFcmTokenUpdate(private val viewModel: MyProductsViewModel) {
    suspend operator fun invoke() {
        // Nothing is sent unless user data exists in the database.
        if (!viewModel.userRepository.isUserDataAvailableInDb()) return
        val token = viewModel.dataStoreRepository.getFcmToken()
        // Only the fourth field carries a value; the other three are passed as null.
        val request = ProfileUpdateRequest(null, null, null, token)
        when (val result = viewModel.apiUtil.safeApiCall {
            viewModel.configRepository.updateProfile(request)
        }) {
            is ApiResult.SuccessResult -> {
                Logger2.debug("MyProducts", "updateFcmToken: FcmToken = $token")
                viewModel.userRepository.updateFcmToken(token)
                Logger2.debug("MyProducts", result.value.message)
            }
            is ApiResult.HttpError -> Logger2.debug("MyProducts", result.message)
            is ApiResult.ExceptionResult -> Logger2.debug("MyProducts", result.cause.message.toString())
        }
    }
}
