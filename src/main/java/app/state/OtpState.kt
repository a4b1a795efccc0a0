/*
 * Sealed set of states for one-time-code and phone or email checks, where objects mark plain steps
 * and data classes carry a flag or text.
 */
package app.state

sealed class OtpState {
    data class DeleteAlternateApiError(val message: String) : OtpState()
    data class DeleteAlternateApiSuccess(val message: String) : OtpState()
    object Loading : OtpState()
    object Idle : OtpState()
    /**
     * Each Empty and Invalid case carries only the Boolean showEmptyError.
     */
    data class EmptyEmail(val showEmptyError: Boolean) : OtpState()
    data class EmptyOtp(val showEmptyError: Boolean) : OtpState()
    data class EmptyPhone(val showEmptyError: Boolean) : OtpState()
    object Verified : OtpState()
    object Cancelled : OtpState()
    data class InvalidOtp(val showEmptyError: Boolean) : OtpState()
    data class InvalidPhone(val showEmptyError: Boolean) : OtpState()
    object Sent : OtpState()
    /**
     * OtpApiError, VerifyApiError and the two DeleteAlternate cases hold just a message string,
     * unlike Error, which also has a title.
     */
    data class OtpApiError(val message: String) : OtpState()
    /** A failure the change phone/email screen shows as a snackbar with its own title. */
    data class Error(val title: String, val message: String) : OtpState()
    object Resent : OtpState()
    object Expired : OtpState()
    object Locked : OtpState()

    object Blocked : OtpState()

    object Completed : OtpState()
    data class VerifyApiError(val message: String) : OtpState()

    object TimedOut : OtpState()
}
