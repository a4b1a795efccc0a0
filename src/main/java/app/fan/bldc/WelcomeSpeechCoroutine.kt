package app.fan.bldc

// Speaks the assembled welcome message.
suspend fun welcomeSpeechCoroutine(host: BldcDashboardFragment2, message: StringBuilder) {
    // The builder is read once here, so later appends are not spoken.
    host.speak(message.toString())
}
