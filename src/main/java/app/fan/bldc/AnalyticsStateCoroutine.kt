/*
 * While the fragment is at least STARTED, each config state emission is copied into analyticsInfo
 * and the analytics values are refreshed. Collection stops when the lifecycle drops below STARTED
 * and starts again when it returns.
 */
package app.fan.bldc

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.fan.bldc.BldcAnalyticsFragment.Companion.updateAnalyticsValues
import app.logging.Logger2

suspend fun BldcAnalyticsFragment.collectState() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        dashboardViewModel.configStateFlow.collect { it ->
            Logger2.debug(BldcAnalyticsFragment::class.java.name, "dashboardData = $analyticsInfo")
            analyticsInfo = it.copy()
            updateAnalyticsValues()
        }
    }
}
