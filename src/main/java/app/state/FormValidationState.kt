/*
 * Defines a second sealed set of form states that shares many names with AccountFormState but is a
 * separate type, so a value of one can never match a branch written for the other. It adds OTP,
 * sign-up and country checks. Phases with no data are objects, and results that carry a flag,
 * message or code are data classes with value equality.
 */
package app.state

sealed class FormValidationState {
    // General
    object Idle : FormValidationState()
    object Loading : FormValidationState()
    object Ready : FormValidationState()
    object Editing : FormValidationState()
    object Cleared : FormValidationState()
    object Skipped : FormValidationState()
    object Unknown : FormValidationState()

    // Validation
    object Valid : FormValidationState()
    object Submitting : FormValidationState()
    object Checking : FormValidationState()
    /**
     * Country checks here are bare objects, unlike EmptyCountry in AccountFormState, which carries
     * a Boolean flag.
     */
    object CountryEmpty : FormValidationState()
    object CountryValid : FormValidationState()

    // Profile Validation
    data class EmptyName(val showEmptyError: Boolean) : FormValidationState()
    data class InvalidName(val showEmptyError: Boolean) : FormValidationState()

    data class EmptyPhone(val showEmptyError: Boolean) : FormValidationState()
    data class InvalidPhone(val showEmptyError: Boolean) : FormValidationState()

    data class EmptyEmail(val showEmptyError: Boolean) : FormValidationState()
    data class InvalidEmail(val showEmptyError: Boolean) : FormValidationState()

    // Country Validation
    data class CountryListApiError(val message: String) : FormValidationState()

    // OTP Validation
    data class EmptyOtp(val showEmptyError: Boolean) : FormValidationState()
    data class InvalidOtp(val showEmptyError: Boolean) : FormValidationState()
    /**
     * errorCode is nullable, so any code reading it must handle null, while message is never null.
     */
    data class OtpApiError(val errorCode: Int?, val message: String) : FormValidationState()
    object Verified : FormValidationState()
    object Timeout : FormValidationState()

    object Sent : FormValidationState()
    object Resend : FormValidationState()

    // Submit / Sign Up
    object Retry : FormValidationState()
    data class SignUpApiError(val message: String) : FormValidationState()
}
