package app.plug.ui

/**
 * Coroutine body launched when the status UI refreshes: runs [PlugStatusFragment.showWelcome].
 */
internal suspend fun ShowWelcomeCoroutine(fragment: PlugStatusFragment) = fragment.showWelcome()
