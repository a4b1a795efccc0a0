/*
 * Stores pageFlag under showLogoutSocialProfilePageKey in the view model's preferences data store;
 * edit suspends until the write completes.
 */
package app.viewmodel

import androidx.datastore.preferences.core.edit
import repository.local.DataStoreRepository

class SocialLoginProfileFlagLambda(private val viewModel: SocialLoginProfileViewModel, private val pageFlag: Boolean) {
    suspend operator fun invoke() {
        viewModel.dataStoreRepository.dataStore.edit { preferences ->
            preferences[DataStoreRepository.PreferenceKeys.showLogoutSocialProfilePageKey] = pageFlag
        }
    }
}
