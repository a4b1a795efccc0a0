/*
 * Writes whether the logout social profile page is visible into the DataStore preferences inside
 * one edit transaction.
 */
package app.viewmodel

import androidx.datastore.preferences.core.edit
import repository.local.SetShowLogoutSocialProfilePage

class SetLogoutProfilePageAction(
    private val viewModel: SocialLoginProfileViewModel,
    private val visible: Boolean
) {
    suspend operator fun invoke() {
        viewModel.dataStoreRepository.dataStore.edit {
            SetShowLogoutSocialProfilePage(it, visible)()
        }
    }
}
