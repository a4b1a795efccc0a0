/*
 * Wraps a password as a suspend function over mutable preferences; invoking it stores the password
 * under imaginaNetworkPasswordKey, overwriting whatever was stored there before.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys

class SaveImaginaNetworkPasswordAction(
    private val password: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferenceKeys.imaginaNetworkPasswordKey] = password
    }
}
