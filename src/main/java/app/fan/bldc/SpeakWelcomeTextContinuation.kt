package app.fan.bldc

// Resumes the fragment's welcome speech (showWelcomeMessage) after a suspension point.
suspend fun resumeSpeakWelcomeText(fragment: BldcDashboardFragment2): Any? {
    return fragment.showWelcomeMessage()
}
