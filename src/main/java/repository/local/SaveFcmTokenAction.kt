/*
 * Wraps an FCM token as a suspend function over mutable preferences; invoking it writes the token
 * under fcmTokenKey, replacing any earlier value.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys

class SaveFcmTokenAction(
    private val fcmToken: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferenceKeys.fcmTokenKey] = fcmToken
    }
}
