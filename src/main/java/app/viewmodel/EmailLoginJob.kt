/*
 * Signs in with an email, the given type, and an optional password or OTP, then maps the outcome
 * to a login state. The FCM token is fetched for each request and sent with the credentials. On
 * success the response is saved through the view model before LoginVerified is set. HTTP and
 * exception failures both become LoginApiError.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.login
import app.state.LoginState
import com.lorriro.smart.webservice.login.LoginRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmailLoginJob(
    private val type: Int,
    private val viewModel: LoginViewModel,
    private val email: String,
    private val password: String?,
    private val otp: String?,
) {
    suspend operator fun invoke() {
        val response = viewModel.apiUtil.safeApiCall{
            val fcmToken = viewModel.dataStoreRepository.getFcmToken()
            val request =
                LoginRequest(email, type, password = password, otp = otp, fcmToken = fcmToken)
            withContext(Dispatchers.IO) {
                viewModel.authRepo.login(request)
            }
        }
        when (response) {
            is ApiResult.SuccessResult -> {
                // The response is stored before the state changes, so observers of LoginVerified
                // can read the saved login data.
                viewModel.saveLoginResponse(response.value)
                viewModel.state.value = LoginState.LoginVerified
            }

            is ApiResult.HttpError -> {
                // HTTP errors show the server's message text directly.
                viewModel.state.value =
                    LoginState.LoginApiError(response.message!!)
            }

            is ApiResult.ExceptionResult -> {
                viewModel.state.value =
                    LoginState.LoginApiError(viewModel.resources.getString(R.string.network_error_not_reachable))
            }
        }
    }
}
