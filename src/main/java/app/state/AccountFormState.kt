/*
 * Defines the closed set of states an account form can report: bare objects for phases with no
 * data, and data classes for field validation results, API errors and profile results. Because the
 * class is sealed, a Kotlin when over it can be exhaustive without an else branch, and adding a
 * subtype stops every such when from compiling until it handles the new case. Objects compare by
 * identity, while each data class compares by its fields.
 */
package app.state

sealed class AccountFormState {

    // General States
    object Idle : AccountFormState()
    object Loading : AccountFormState()
    object Ready : AccountFormState()
    object Pending : AccountFormState()
    object Submitting : AccountFormState()
    object Saved : AccountFormState()
    object Valid : AccountFormState()
    object Verified : AccountFormState()
    object Cleared : AccountFormState()
    object Complete : AccountFormState()

    // Name Validation
    data class EmptyName(
        val showEmptyError: Boolean
    ) : AccountFormState()

    /**
     * Has the same single Boolean field as EmptyName, and the two differ only by type, so a when
     * must match on the class rather than on the flag to tell them apart.
     */
    data class InvalidName(
        val showEmptyError: Boolean
    ) : AccountFormState()

    // Phone Validation
    data class EmptyPhone(
        val showEmptyError: Boolean
    ) : AccountFormState()

    data class InvalidPhone(
        val showEmptyError: Boolean
    ) : AccountFormState()

    // Email Validation
    data class EmptyEmail(
        val showEmptyError: Boolean
    ) : AccountFormState()

    data class InvalidEmail(
        val showEmptyError: Boolean
    ) : AccountFormState()

    // Country Validation
    data class EmptyCountry(
        val showEmptyError: Boolean
    ) : AccountFormState()

    data class CountryListApiError(
        val message: String
    ) : AccountFormState()

    // API Errors
    data class SubmitApiError(
        val message: String
    ) : AccountFormState()

    data class LogoutError(
        val title: String,
        val message: String
    ) : AccountFormState()

    // Logout States
    object LoggingOut : AccountFormState()
    object LoggedOut : AccountFormState()

    // The states the profile screen's own collector names (SocialLoginProfileActivity.collectUiState)
    data class Error(val message: String) : AccountFormState()
    object CountriesListResponse : AccountFormState()
    data class UserProfileFetched(val userprofile: String) : AccountFormState()
    data class LogoutButtonLayout(val show: Boolean) : AccountFormState()
    data class VerifiedSocial(val message: String, val definition: String) : AccountFormState()
}
