/*
 * Fetches a verification OTP through the user service on the IO dispatcher, so callers on any
 * thread can suspend on it.
 */
package app.repository

import com.lorriro.smart.webservice.user.VerificationOtpRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.getOtp(request: VerificationOtpRequest) = withContext(Dispatchers.IO) {
    userService.getVerificationOtp(request)
}

/**
 * Each invoke sends the captured request again.
 */
class GetOtpSuspend(private val repository: UserRepository, private val request: VerificationOtpRequest) {
    suspend operator fun invoke() = repository.getOtp(request)
}
