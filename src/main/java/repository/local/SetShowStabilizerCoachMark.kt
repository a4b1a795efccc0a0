/*
 * Captures the preferences and a flag at construction; invoke then stores that flag under
 * showCoachMarkStabilizerKey, overwriting any older value.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.showCoachMarkStabilizerKey

class SetShowStabilizerCoachMark(
    private val preferences: MutablePreferences,
    private val enabled: Boolean
) {
    operator fun invoke () {
        preferences[showCoachMarkStabilizerKey] = enabled
    }
}
