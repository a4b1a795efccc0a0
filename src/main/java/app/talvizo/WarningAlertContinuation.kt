/*
 * Speaks a string resource in English whatever the device locale, by resolving it through a
 * context built from an English copy of the configuration.
 */
package app.talvizo

import android.content.res.Configuration
import androidx.annotation.StringRes
import com.lorriro.smart.view.talvizo.TalviZoDashboardActivity
import java.util.Locale

suspend fun TalviZoDashboardActivity.showWarningAlert(@StringRes messageResId: Int) {
    val config = Configuration(this@showWarningAlert.resources.configuration).apply {
        setLocale(Locale.ENGLISH)
    }
    val contextInEnglish = createConfigurationContext(config)
    val messageInEnglish = contextInEnglish.resources.getString(messageResId)

    this@showWarningAlert.speak(messageInEnglish)
}
