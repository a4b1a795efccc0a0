/*
 * Verifies an OTP through the user service, running the call on the IO dispatcher.
 */
package app.repository

import com.lorriro.smart.webservice.user.VerifyOtpRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.verifyOtp(request: VerifyOtpRequest) = withContext(Dispatchers.IO) {
    userService.verifyOtp(request)
}
