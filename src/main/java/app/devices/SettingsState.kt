/*
 * Lists five singleton settings phases, so a when over them needs no else branch.
 */
package app.devices

sealed class SettingsState {
    object Idle : SettingsState()
    object Loading : SettingsState()
    object Ready : SettingsState()
    object Failed : SettingsState()
    object Saved : SettingsState()
}
