package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.refreshTokenKey

class SaveRefreshToken(private val scope: MutablePreferences, private val token: String) {
    operator fun invoke() {
        // Overwrites any earlier token; only the passed preferences are changed here.
        scope[refreshTokenKey] = token
    }
}
