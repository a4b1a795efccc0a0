/*
 * Speaks the warning for the given string resource in English whatever the device language, by
 * resolving it through a copied configuration set to Locale.ENGLISH.
 */
package app.inverter2

import android.content.res.Configuration
import com.lorriro.smart.view.inverter.InverterDashboardActivity
import java.util.Locale

/**
 * Coroutine continuation for localized warning display.
 */
suspend fun InverterDashboardActivity.showLocalizedWarning(stringResId: Int) {
    val config = Configuration(resources.configuration)
    config.setLocale(Locale.ENGLISH)
    val context = createConfigurationContext(config)
    val message = context.resources.getString(stringResId)
    speak(message)
}
