/*
 * Writes the captured Boolean under showCoachMarkBldcFanKey on each invoke, so a false value
 * replaces an earlier true one.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.showCoachMarkBldcFanKey

class SetShowBldcFanCoachMark(
    private val preferences: MutablePreferences,
    private val enabled: Boolean
) {
    operator fun invoke () {
        preferences[showCoachMarkBldcFanKey] = enabled
    }
}
