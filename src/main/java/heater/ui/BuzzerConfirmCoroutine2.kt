/*
 * Does nothing but call vibrateDevice on the given fragment, from inside a coroutine.
 */
package heater.ui

internal suspend fun BuzzerConfirmCoroutine2(fragment: HeaterStatusTabFragment) {
    fragment.vibrateDevice()
}
