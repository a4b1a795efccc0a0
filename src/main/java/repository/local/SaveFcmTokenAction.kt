package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys

class SaveFcmTokenAction(
    private val fcmToken: String
) {
    /**
     * Overwrites any earlier value stored under fcmTokenKey in these preferences.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[PreferenceKeys.fcmTokenKey] = fcmToken
    }
}
