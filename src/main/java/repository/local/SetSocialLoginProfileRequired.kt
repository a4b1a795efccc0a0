package repository.local

import androidx.datastore.preferences.core.MutablePreferences

class SetSocialLoginProfileRequired(
    private val scope: MutablePreferences,
    private val enabled: Boolean
) {
    operator fun invoke() {
        // Stores a Boolean under socialProfileDataKey, replacing any earlier value.
        scope[socialProfileDataKey] = enabled
    }
}
