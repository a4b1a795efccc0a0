/*
 * Writes the given timestamp string under myProductLastUpdatedTimeKey in the held preferences each
 * time it is invoked, replacing any earlier value.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.myProductLastUpdatedTimeKey

class SaveProductUpdatedTime(private val preferences: MutablePreferences, private val timestamp: String) {
    operator fun invoke() {
        preferences[myProductLastUpdatedTimeKey] = timestamp
    }
}
