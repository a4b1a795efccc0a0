/*
 * Stores the enabled flag under imaginaMandatoryGroupsRefreshKey when invoked; constructing the
 * object alone leaves the preferences unchanged.
 */
package repository.local

import androidx.datastore.preferences.core.MutablePreferences
import repository.local.DataStoreRepository.PreferenceKeys.imaginaMandatoryGroupsRefreshKey

class SetGroupsMandatoryRefresh(
    private val preferences: MutablePreferences,
    private val enabled: Boolean
) {
    operator fun invoke () {
        preferences[imaginaMandatoryGroupsRefreshKey] = enabled
    }
}
