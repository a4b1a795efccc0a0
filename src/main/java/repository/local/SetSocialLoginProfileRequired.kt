/*
 * Stores the enabled Boolean under socialProfileDataKey when invoked, overwriting any value
 * previously held for that key.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.socialProfileDataKey

class SetSocialLoginProfileRequired(
    private val preferences: MutablePreferences,
    private val enabled: Boolean
) {
    operator fun invoke() {
        preferences[socialProfileDataKey] = enabled
    }
}
