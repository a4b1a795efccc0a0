package app.fan.bldc

/**
 * Only shows the welcome message again; no fan data is requested.
 */
private suspend fun refreshUiCoroutine(fragment: BldcDashboardFragment2) {
    fragment.showWelcomeMessage()
}
