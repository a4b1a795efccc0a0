package repository.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

/**
 * Reads take one snapshot with first(), so a getter returns the stored value at that moment and
 * never updates afterwards.
 */
class DataStoreRepository(val dataStore: DataStore<Preferences>) {

    /**
     * These key strings are the names stored on disk. Renaming one makes values saved under the
     * old name unreadable.
     */
    object PreferenceKeys {
        val appLaunchKey = booleanPreferencesKey("app_launch")
        val showWelcomeScreenKey = booleanPreferencesKey("show_welcome_screen")
        val accessTokenKey = stringPreferencesKey("access_token")
        val refreshTokenKey = stringPreferencesKey("refresh_token")
        val fcmTokenKey = stringPreferencesKey("fcm_token")
        val mandatoryProfileApiCallKey = booleanPreferencesKey("mandatory_profile_api_call")
        val mandatoryMyProductsApiCallKey = booleanPreferencesKey("mandatory_my_products_api_call")
        val socialProfileDataKey = booleanPreferencesKey("social_profile_data")
        val showLogoutSocialProfilePageKey = booleanPreferencesKey("show_logout_social_profile_page")
        val recommendedUpdateVersionKey = intPreferencesKey("recommended_update_version")
        val showCoachMarkInverterKey = booleanPreferencesKey("show_coach_mark_inverter")
        val showCoachMarkWaterHeaterKey = booleanPreferencesKey("show_coach_mark_water_heater")
        val showCoachMarkPumpKey = booleanPreferencesKey("show_coach_mark_pump")
        val showCoachMarkStabilizerKey = booleanPreferencesKey("show_coach_mark_stabilizer")
        val showCoachMarkBldcFanKey = booleanPreferencesKey("show_coach_mark_bldc_fan")
        val showCoachMarkPlugKey = booleanPreferencesKey("show_coach_mark_plug")
        val showCoachMarkTalviZoKey = booleanPreferencesKey("show_coach_mark_retro_switch")
        val myProductLastUpdatedTimeKey = stringPreferencesKey("my_product_last_updated_time")
        val imaginaNetworkPasswordKey = stringPreferencesKey("imagina_network_password")
        val imaginaMandatoryGroupsRefreshKey = booleanPreferencesKey("imagina_mandatory_groups_refresh")
        val plugSyncStatusKey = booleanPreferencesKey("plug_sync_status")
    }

    // Save the access token
    suspend fun saveAccessToken(accessToken: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.accessTokenKey] = accessToken
        }
    }
    // Function to update welcome screen preference
    suspend fun markAppLaunched() {
        // After this runs, isShowWelcomeScreen returns false until clearAll removes the key.
        // appLaunchKey is not changed here.
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.showWelcomeScreenKey] = false
        }
    }

    // Function to clear session data only
    suspend fun clearAll() {
        // Both values are read before the clear below, because afterwards they are gone. The two
        // first() calls are separate snapshots.
        val fcmToken = dataStore.data.first()[PreferenceKeys.fcmTokenKey] // persist existing FCM token
        val imaginaPassword = dataStore.data.first()[PreferenceKeys.imaginaNetworkPasswordKey] // persist imagina network password

        // The clear and both restores run in one edit transaction. A collector of
        // dataStore.data therefore never sees a state where the FCM token and the password are
        // both missing.
        dataStore.edit { preferences ->
            preferences.clear()

            // Restore FCM Token
            if (!fcmToken.isNullOrBlank()) {
                preferences[PreferenceKeys.fcmTokenKey] = fcmToken
            }

            // Restore Imagina network password
            if (!imaginaPassword.isNullOrBlank()) {
                preferences[PreferenceKeys.imaginaNetworkPasswordKey] = imaginaPassword
            }
        }
    }

    // Function to set the mandatory profile api call
    suspend fun setMandatoryProfileApiCall(value: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.mandatoryProfileApiCallKey] = value
        }
    }

    // Function to set the mandatory my products api call
    suspend fun setMandatoryMyProductsApiCall(value: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.mandatoryMyProductsApiCallKey] = value
        }
    }

    // Get the access token
    suspend fun getAccessToken(): String {
        // A missing token becomes "", and hasUserLoggedIn treats "" as logged out.
        return dataStore.data
            .first()[PreferenceKeys.accessTokenKey] ?: ""
    }

    // Get the refresh token
    suspend fun getRefreshToken(): String? {
        // Unlike getAccessToken, this returns null when no refresh token is stored.
        return dataStore.data
            .first()[PreferenceKeys.refreshTokenKey]
    }

    // Get stored FCM Token
    suspend fun getFcmToken(): String =
        dataStore.data.first()[PreferenceKeys.fcmTokenKey] ?: ""

    // get the user profile latest api call status
    suspend fun getMandatoryProfileApiCall(): Boolean? = dataStore.data.first()[PreferenceKeys.mandatoryProfileApiCallKey]

    // get the social login profile required
    suspend fun getSocialLoginProfileRequired(): Boolean? = dataStore.data.first()[PreferenceKeys.socialProfileDataKey]
    // get the social login logout profile page show or not
    suspend fun getShowLogoutSocialProfilePage(): Boolean? = dataStore.data.first()[PreferenceKeys.showLogoutSocialProfilePageKey]

    // get the mandatory my products api call
    suspend fun getMandatoryMyProductsApiCall(): Boolean? = dataStore.data.first()[PreferenceKeys.mandatoryMyProductsApiCallKey]

    // Function to return onboarding screen preference
    suspend fun isAppLaunch(): Boolean   = dataStore.data.first()[PreferenceKeys.appLaunchKey] ?: false
    // Function to return welcome screen preference
    suspend fun isShowWelcomeScreen(): Boolean  = dataStore.data.first()[PreferenceKeys.showWelcomeScreenKey] ?: true
    // Function to check user logged in
    suspend fun hasUserLoggedIn(): Boolean  {
        val token = getAccessToken()
        // Only an empty string counts as logged out, so a whitespace-only token still counts as
        // logged in.
        return token.isNotEmpty()
    }
    // get the recommended update version code
    suspend fun getRecommendedUpdateVersionCode(): Int = dataStore.data.first()[PreferenceKeys.recommendedUpdateVersionKey] ?: 0

    //get show implementing coach mark screen
    suspend fun isShowInverterCoachMark(): Boolean = dataStore.data.first()[PreferenceKeys.showCoachMarkInverterKey] ?: true
    /**
     * Each coach mark defaults to true when its key is absent. It therefore shows again after
     * clearAll, which removes these keys.
     */
    suspend fun isShowWaterHeaterCoachMark(): Boolean = dataStore.data.first()[PreferenceKeys.showCoachMarkWaterHeaterKey] ?: true
    suspend fun isShowPumpCoachMark(): Boolean = dataStore.data.first()[PreferenceKeys.showCoachMarkPumpKey] ?: true
    suspend fun isShowStabilizerCoachMark(): Boolean = dataStore.data.first()[PreferenceKeys.showCoachMarkStabilizerKey] ?: true
    suspend fun isShowBldcFanCoachMark(): Boolean = dataStore.data.first()[PreferenceKeys.showCoachMarkBldcFanKey] ?: true
    suspend fun isShowPlugCoachMark(): Boolean = dataStore.data.first()[PreferenceKeys.showCoachMarkPlugKey] ?: true
    suspend fun isShowTalviZoCoachMark(): Boolean = dataStore.data.first()[PreferenceKeys.showCoachMarkTalviZoKey] ?: true

    //get last updated Product time
    suspend fun getMyProductLastUpdatedTime(): String = dataStore.data.first()[PreferenceKeys.myProductLastUpdatedTimeKey] ?: ""

    //get Imagina mandatory groups refresh
    suspend fun getGroupsMandatoryRefresh(): Boolean? = dataStore.data.first()[PreferenceKeys.imaginaMandatoryGroupsRefreshKey]

    //get Imagina network password
    suspend fun getImaginaNetworkPassword(): String = dataStore.data.first()[PreferenceKeys.imaginaNetworkPasswordKey] ?: ""

    suspend fun saveRefreshToken(refreshToken: String) {
        dataStore.edit { SaveRefreshToken(it, refreshToken)() }
    }

    suspend fun setAppLaunch(enabled: Boolean) {
        dataStore.edit { SetAppLaunch(it, enabled)() }
    }

    suspend fun setMyProductLastUpdatedTime(timestamp: String) {
        dataStore.edit { SaveProductUpdatedTime(it, timestamp)() }
    }

    suspend fun setShowPumpCoachMark(enabled: Boolean) {
        dataStore.edit { SetShowPumpCoachMark(it, enabled)() }
    }

    // Whether the plug's energy reading has been synced with the server (PlugDashboardViewModel).
    suspend fun saveSyncStatus(synced: Boolean) {
        dataStore.edit { it[PreferenceKeys.plugSyncStatusKey] = synced }
    }

    companion object {
        val SHOW_STABILIZER_COACH_MARK = PreferenceKeys.showCoachMarkStabilizerKey
    }
}
