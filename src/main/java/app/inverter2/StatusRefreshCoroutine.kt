package app.inverter2

/**
 * Suspend wrapper so refreshStatus can be launched from a coroutine.
 */
internal suspend fun InverterStatusFragment.runStatusRefresh() {
    showWelcomeMessage()
}
