/*
 * On invoke, puts the held token under refreshTokenKey in the given preferences, replacing
 * whatever token was stored before.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.refreshTokenKey

class SaveRefreshToken(private val preferences: MutablePreferences, private val token: String) {
    operator fun invoke() {
        preferences[refreshTokenKey] = token
    }
}
