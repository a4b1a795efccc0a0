/*
 * Covers profile loading, country list fetching, form validation, saving, and profile image upload
 * or removal.
 */
package app.state

sealed class ProfileState {
    object ProfileLoaded  : ProfileState()


    object CountryListLoading  : ProfileState()

    object CountryListLoaded  : ProfileState()

    data class CountryListApiError(val message: String) : ProfileState()

    /**
     * Each validation state carries a showEmptyError flag instead of being a singleton, so a true
     * and a false instance are unequal values.
     */
    data class InvalidName(val showEmptyError: Boolean) : ProfileState()
    data class EmptyAddress(val showEmptyError: Boolean) : ProfileState()

    data class EmptyName(val showEmptyError: Boolean) : ProfileState()

    data class ProfileUpdateError(val message: String) : ProfileState()

    object ProfileSaved  : ProfileState()
    object ProfileImageUploadRequested  : ProfileState()
    object ProfileImageRemoved  : ProfileState()


    data class ProfileImageUpdateError(val message: String) : ProfileState()

    object ProfileImageUpdated  : ProfileState()

    /**
     * isSwitchTabRequired travels with the success message and tells the consumer whether to
     * switch tabs after the update.
     */
    data class ProfileUpdateSuccess(
        val message: String,
        val isSwitchTabRequired: Boolean,
    ) : ProfileState()





}
