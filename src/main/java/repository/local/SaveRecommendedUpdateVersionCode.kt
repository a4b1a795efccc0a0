/*
 * Captures a version code and, on invoke, stores it as an Int under recommendedUpdateVersionKey,
 * overwriting any code stored there before.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.recommendedUpdateVersionKey

class SaveRecommendedUpdateVersionCode(
    private val preferences: MutablePreferences,
    private val versionCode: Int
) {
    operator fun invoke() {
        preferences[recommendedUpdateVersionKey] = versionCode
    }
}
