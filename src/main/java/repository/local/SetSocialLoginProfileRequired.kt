package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.socialProfileDataKey

class SetSocialLoginProfileRequired(
    private val scope: MutablePreferences,
    private val enabled: Boolean
) {
    operator fun invoke() {
        // Stores a Boolean under socialProfileDataKey, replacing any earlier value.
        scope[socialProfileDataKey] = enabled
    }
}
