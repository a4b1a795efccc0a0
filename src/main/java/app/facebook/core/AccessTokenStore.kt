/*
 * Opens a private SharedPreferences file, named by a constant, from the Facebook SDK's application
 * context whenever an instance is constructed.
 */
package app.facebook.core

import android.content.Context
import android.content.SharedPreferences
import com.facebook.FacebookSdk

class AccessTokenStore() {
    val preferences: SharedPreferences =
        FacebookSdk.getApplicationContext()
            .getSharedPreferences(Companion.SHARED_PREFERENCES_NAME_KEY, Context.MODE_PRIVATE)

    private companion object {
        const val SHARED_PREFERENCES_NAME_KEY: String =
            "com.facebook.AccessTokenManager.SharedPreferences"
    }
}
