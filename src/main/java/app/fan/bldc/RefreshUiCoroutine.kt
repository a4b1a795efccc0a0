/*
 * Only asks the fragment to show its welcome message.
 */
package app.fan.bldc

internal suspend fun refreshUiCoroutine(fragment: BldcDashboardFragment2) {
    fragment.showWelcomeMessage()
}
