/*
 * Supplies the fallback for a corrupted preferences DataStore.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

object DefaultSettingsMapper : (CorruptionException) -> Preferences {
    /**
     * Discards the corrupted data and returns an empty Preferences, so every stored setting reads
     * as absent afterwards.
     */
    override fun invoke(state: CorruptionException): Preferences {
        return emptyPreferences()
    }
}
