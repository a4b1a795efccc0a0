/*
 * Speaks a warning string in English whatever the device locale, by resolving resId through a copy
 * of the configuration with its locale set to English.
 */
package app.plug.ui

import android.content.res.Configuration
import com.lorriro.smart.view.plug.PlugDashboardActivity
import java.util.Locale

internal suspend fun showWarningAlertContinuation(activity: PlugDashboardActivity, resId: Int) {
    val config = Configuration(activity.resources.configuration)
    config.setLocale(Locale.ENGLISH)
    val englishContext = activity.createConfigurationContext(config)
    activity.speak(englishContext.resources.getString(resId))
}
