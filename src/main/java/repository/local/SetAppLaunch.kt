/*
 * Records the enabled flag under appLaunchKey; invoke may run repeatedly and always writes the
 * value captured at construction.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.appLaunchKey

class SetAppLaunch(private val preferences: MutablePreferences, private val enabled: Boolean) {
    operator fun invoke() {
        preferences[appLaunchKey] = enabled
    }

}
