/*
 * Speaks a warning from a string resource in English, whatever the device locale is.
 */
package pump

import android.content.res.Configuration
import com.lorriro.smart.view.pump.PumpDashboardActivity
import java.util.Locale

/** Resolves the warning string in English and passes it to [PumpDashboardActivity.speak]. */
class WarningAlertLocalizedSuspendLambda(
    private val activity: PumpDashboardActivity,
    private val messageResId: Int
) {
    suspend fun run() {
        // Copied, so only the derived context switches to English while the activity's own
        // configuration keeps its locale.
        val englishConfig = Configuration(activity.resources.configuration)
        englishConfig.setLocale(Locale.ENGLISH)
        val englishContext = activity.createConfigurationContext(englishConfig)
        val warningText = englishContext.resources.getString(messageResId)
        activity.speak(warningText)
    }
}
