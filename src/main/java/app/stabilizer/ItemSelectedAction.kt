package app.stabilizer

import app.model.SettingsItem

/**
 * Action called when user selected a settings item
 */
class ItemSelectedAction(private val fragment: StabilizerSmartSettingsFragment) : (SettingsItem) -> Unit {

    override fun invoke(item: SettingsItem) {
        val dashboardVM = fragment.dashboardViewModel
        // Clicks are ignored without any feedback while the device is disconnected.
        if (dashboardVM.isConnected())
            fragment.onSettingsItemClicked(item)
    }
}
