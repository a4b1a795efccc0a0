/*
 * Models the stages of checking a password and its confirmation as a closed set of states. The
 * states that carry data use a showEmptyError flag to control whether an empty-field error is
 * shown.
 */
package app.ui.state

sealed class PasswordValidation {
    object Idle : PasswordValidation()
    object Loading : PasswordValidation()
    object Success : PasswordValidation()
    object Cleared : PasswordValidation()

    data class InvalidPassword(val showEmptyError: Boolean) : PasswordValidation()
    data class InvalidConfirmPassword(val showEmptyError: Boolean) : PasswordValidation()

    object Submitting : PasswordValidation()

    data class EmptyPassword(val showEmptyError: Boolean) : PasswordValidation()
    data class EmptyConfirmPassword(val showEmptyError: Boolean) : PasswordValidation()
    object ConfirmPasswordEmpty : PasswordValidation()
    /**
     * Defaults to true, so creating it without an argument shows the error.
     */
    data class ConfirmPasswordNotSame(val showEmptyError : Boolean = true) : PasswordValidation()
}
