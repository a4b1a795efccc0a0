/*
 * Requests an OTP for a phone change. invoke checks the country code and number on the view model.
 * It then runs OtpRequestCoroutine inside apiUtil.safeApiCall, and that class builds a
 * VerificationOtpRequest and calls GetOtpSuspend on the IO dispatcher. The resulting ApiResult is
 * mapped onto viewModel.errorState, which carries both progress and failure for this flow.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.OtpState
import app.repository.GetOtpSuspend
import com.lorriro.smart.webservice.user.VerificationOtpRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetOtpCoroutine
    (
    private val viewModel: ChangePhoneEmailViewModel,
    private val countryCode: String,
    private val mobile: String?,
    private val otpType: Int
) {


      suspend operator fun invoke(){
          val countryCodeValid = viewModel.validateCountryCode(countryCode)
          // validateCountryCode always runs, but validatePhone runs only when the country code
          // passed, because || stops at the first true operand; a null mobile goes through
          // orEmpty() before validation.
          if (!countryCodeValid || !viewModel.validatePhone(mobile.orEmpty(), true)) {
              return
          }

          // Sent is published before the network call so observers see it while the request is in
          // flight; a successful result then replaces it with Resent.
          viewModel.errorState.value = OtpState.Sent
          val result = viewModel.apiUtil.safeApiCall{ OtpRequestCoroutine(otpType, viewModel,  mobile, countryCode)() }

          when (result) {
              is ApiResult.SuccessResult -> {
                  viewModel.errorState.value = OtpState.Resent
              }
              is ApiResult.HttpError -> viewModel.errorState.value = OtpState.OtpApiError(result.message!!)
              is ApiResult.ExceptionResult -> viewModel.errorState.value =
                  OtpState.OtpApiError(viewModel.resources.getString(R.string.network_error_not_reachable))
          }
    }




    class OtpRequestCoroutine(
        private val otpType: Int,
        private val viewModel: ChangePhoneEmailViewModel,
        private val mobile: String? ,
        private val countryCode: String,
        ){

        
        /**
         * run returns the withContext result unchanged, so invoke yields whatever GetOtpSuspend
         * returns, and safeApiCall in the outer class wraps that into an ApiResult.
         */
        suspend operator fun invoke() = run {
            val request = VerificationOtpRequest(
                type = otpType,
                mobile = mobile,
                countryCode = countryCode,
            )
            withContext(Dispatchers.IO){ GetOtpSuspend(viewModel.authRepository, request)() }
        }

    }

}
