/*
 * Turns the built welcome text into a string and has the status fragment speak it.
 */
package heater.ui

suspend fun welcomeMessageCoroutine(fragment: HeaterStatusTabFragment, welcomeMessage: StringBuilder) {
    val msg = welcomeMessage.toString()
    fragment.speak(msg)
}
