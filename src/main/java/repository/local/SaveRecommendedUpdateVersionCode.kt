package repository.local

import androidx.datastore.preferences.core.MutablePreferences

class SaveRecommendedUpdateVersionCode(
    private val scope: MutablePreferences,
    private val versionCode: Int
) {
    operator fun invoke() {
        // Replaces the previous version code under this key on every call.
        scope[recommendedUpdateVersionKey] = versionCode
    }
}
