/*
 * Speaks the given string resource in English, whatever the device locale, via a context built
 * from a copied configuration.
 */
package heater.ui

import android.content.res.Configuration
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity
import java.util.Locale

suspend fun localizedWarningCoroutine(activity: HeaterDashboardActivity, messageId: Int) {
    // The copy leaves the activity's own configuration unchanged.
    val config = Configuration(activity.resources.configuration).apply {
        setLocale(Locale.ENGLISH)
    }
    activity.speak(
        activity.createConfigurationContext(config).resources.getString(messageId)
    )
}
