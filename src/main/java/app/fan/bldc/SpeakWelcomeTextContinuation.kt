package app.fan.bldc

// Resumes the fragment's speakWelcomeText after a suspension point.
suspend fun resumeSpeakWelcomeText(fragment: BldcDashboardFragment2): Any? {
    // The fragment is passed explicitly to the companion's speakWelcomeText.
    return BldcDashboardFragment2.speakWelcomeText(fragment)
}
