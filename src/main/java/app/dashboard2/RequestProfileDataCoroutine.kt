/*
 * Reads the stored user from the database repository only when one exists.
 */
package app.dashboard2

internal suspend fun BaseDashboardViewModel.runRequestProfileData() {
    if (userDbRepository.isUserDataAvailableInDb()) {
        userDbRepository.getUser()
    }
}
