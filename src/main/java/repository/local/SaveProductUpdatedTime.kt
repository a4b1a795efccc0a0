package repository.local

import androidx.datastore.preferences.core.MutablePreferences

class SaveProductUpdatedTime(private val scope: MutablePreferences, private val timestamp: String) {
    operator fun invoke() {
        // Overwrites any earlier timestamp; storing it is left to the caller's edit.
        scope[myProductLastUpdatedTimeKey] = timestamp
    }
}
