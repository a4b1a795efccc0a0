/*
 * Models the email check and forgot-password submission; both API result states carry a nullable
 * message.
 */
package app.state

sealed class EmailState {

    object EmailCheckRequested : EmailState()

    data class EmptyEmail(val showEmptyError: Boolean) : EmailState()

    data class ForgotApiError(val message: String?) : EmailState()

    data class ForgotApiSuccess(val message: String?) : EmailState()

    object EmailSent : EmailState()

    object EmailVerified : EmailState()

    object EmailSubmitting : EmailState()

}
