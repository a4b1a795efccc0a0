/*
 * Invoking writes the held Boolean under showCoachMarkWaterHeaterKey in the given preferences;
 * nothing is written until invoke is called.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.showCoachMarkWaterHeaterKey

class SetShowWaterHeaterCoachMark(
    private val preferences: MutablePreferences,
    private val enabled: Boolean
) {
    operator fun invoke() {
        preferences[showCoachMarkWaterHeaterKey] = enabled
    }
}
