package app.fan.bldc

import android.content.res.Configuration
import com.lorriro.smart.view.fan.bldc.BldcDashboardActivity
import java.util.Locale

// Resolves the warning text in English and hands it to the activity.
suspend fun showWarningAlert(activity: BldcDashboardActivity, resId: Int) {
        // Works on a copy, so the activity's own configuration keeps its locale. Only this lookup
        // uses English.
        val config = Configuration(activity.resources.configuration).apply {
            setLocale(Locale.ENGLISH)
        }
        val warning = activity.createConfigurationContext(config).resources.getString(resId)
        activity.speak(warning)
    }
