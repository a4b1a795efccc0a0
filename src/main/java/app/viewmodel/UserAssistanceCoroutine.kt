/*
 * Shows battery progress as downloading while product items load, then as installed.
 */
package app.viewmodel

import app.state.ProgressState

internal suspend fun UserProfileViewModel.getUserAssistance() {
    batteryState.value = ProgressState.Downloading

    loadProductItems()

    batteryState.value = ProgressState.Installed
}
