/*
 * Twelve singleton cases and nine data cases, each holding either a Boolean flag or an error
 * message. A when over this type can be exhaustive without an else branch.
 */
package app.state

sealed class LoginState {

    object LoginIdle        : LoginState()
    object LoginLoading     : LoginState()
    object LoginSuccess     : LoginState()
    object LoginCancelled   : LoginState()
    object LoginSubmitting  : LoginState()
    object LoginVerified    : LoginState()
    object LoginCompleted   : LoginState()
    object LoginNavigating  : LoginState()
    object LoginDismissed   : LoginState()
    object LoginRetrying    : LoginState()
    object LoginReset       : LoginState()
    object LoginHidden      : LoginState()

    /**
     * Data cases compare by value, so EmptyEmail(true) equals another EmptyEmail(true) but not
     * EmptyEmail(false).
     */
    data class EmptyEmail(val showEmptyError: Boolean) : LoginState()
    data class EmptyOtp(val showEmptyError: Boolean) : LoginState()
    data class EmptyPassword(val showEmptyError: Boolean) : LoginState()
    data class EmptyPhone(val showEmptyError: Boolean) : LoginState()
    data class InvalidPhone(val showEmptyError: Boolean) : LoginState()
    data class InvalidPassword(val showEmptyError: Boolean) : LoginState()
    data class InvalidOtp(val showEmptyError: Boolean) : LoginState()
    /**
     * Unlike the validation cases, both API error cases require a non-null message.
     */
    data class LoginApiError(val message: String) : LoginState()
    data class OtpApiError(val message: String) : LoginState()
}
