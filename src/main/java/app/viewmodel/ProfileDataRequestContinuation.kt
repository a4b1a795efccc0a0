/*
 * Sets _user from the database only when stored user data exists.
 */
package app.viewmodel

internal suspend fun MyProductsViewModel.requestProfileData() {
    if (userRepository.isUserDataAvailableInDb()) {
        _user = userRepository.getUser()
    }
}
