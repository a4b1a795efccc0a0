package app.plug.ui

/**
 * Speaks the built-up welcome text through the fragment's speak method.
 */
internal suspend fun PlugStatusFragment.speakWelcomeText(welcomeMessage: StringBuilder) =
    speak(welcomeMessage.toString())
