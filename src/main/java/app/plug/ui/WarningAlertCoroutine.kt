package app.plug.ui

import com.lorriro.smart.view.plug.PlugDashboardActivity

/**
 * Coroutine body launched when the warning alert is shown.
 */
internal suspend fun WarningAlertCoroutine(activity: PlugDashboardActivity) = app.base.BaseActivity.awaitVibrateDelay(activity)
