package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.appLaunchKey

class SetAppLaunch(private val scope: MutablePreferences, private val enabled: Boolean) {
    operator fun invoke() {
        // Mutates only the given preferences; the caller's edit block commits it.
        scope[appLaunchKey] = enabled
    }

}
