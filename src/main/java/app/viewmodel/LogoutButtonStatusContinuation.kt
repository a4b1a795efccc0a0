/*
 * Copies the stored show-logout flag for the social profile page into initialized.
 */
package app.viewmodel

internal suspend fun SocialLoginProfileViewModel.checkLogoutButtonStatus() {
    initialized = dataStoreRepository.getShowLogoutSocialProfilePage()
}
