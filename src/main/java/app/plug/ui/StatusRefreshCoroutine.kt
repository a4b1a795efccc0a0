package app.plug.ui

/**
 * Coroutine body launched when the status UI refreshes: runs [PlugStatusFragment.speakWelcomeText].
 */
internal suspend fun StatusRefreshCoroutine(fragment: PlugStatusFragment) = fragment.speakWelcomeText()
