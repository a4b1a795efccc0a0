/*
 * Turns the built welcome text into a String and speaks it.
 */
package app.talvizo

suspend fun TalviZoStatusFragment.speakWelcomeText(welcomeMessage: StringBuilder) {
    val text = welcomeMessage.toString()
    speak(text)
}
