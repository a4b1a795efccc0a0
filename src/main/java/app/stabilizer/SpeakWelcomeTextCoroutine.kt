/*
 * Speaks the builder's text through the status tab fragment. The string is read only when the
 * coroutine runs, so appends made before then are included.
 */
package app.stabilizer

import kotlinx.coroutines.CoroutineScope

class SpeakWelcomeTextCoroutine(
    private val fragment: StabilizerStatusTabFragment,
    private val welcomeMessage: StringBuilder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.speak(welcomeMessage.toString())
    }
}
