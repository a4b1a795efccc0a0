/*
 * Sealed states for the password and SSID form, where only the two Empty cases carry a flag.
 */
package app.state

sealed class PasswordState {
    data class EmptyPassword(val showEmptyError: Boolean) : PasswordState()
    data class EmptySSID(val showEmptyError: Boolean) : PasswordState()
    object Valid : PasswordState()
    object Submitted:PasswordState()
    object Changed:PasswordState()
}
