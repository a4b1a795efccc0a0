/*
 * Stores the constructor's enabled value under showCoachMarkTalviZoKey whenever invoked, so either
 * true or false replaces an existing entry.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.showCoachMarkTalviZoKey

class SetShowTalviZoCoachMark(
    private val preferences: MutablePreferences,
    private val enabled: Boolean
) {
    operator fun invoke () {
        preferences[showCoachMarkTalviZoKey] = enabled
    }
}
