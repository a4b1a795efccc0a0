package app.inverter2

import kotlin.jvm.internal.Ref

/**
 * Coroutine continuation for speakWelcomeText function.
 */
suspend fun InverterStatusFragment.speakWelcomeText(welcomeTextRef: Ref.ObjectRef<String>) {
    // The ref is read when this runs, so whatever was last assigned to it is spoken.
    speak(welcomeTextRef.element)
}
