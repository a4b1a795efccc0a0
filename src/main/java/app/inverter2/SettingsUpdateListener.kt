/*
 * Passes the tapped settings row's id on to the fragment's showInfoSheet.
 */
package app.inverter2

import app.model.SmartSettingsItem

class SettingsUpdateListener(
    private val fragment: InverterReserveFragment
) : (SmartSettingsItem) -> Unit {
    override fun invoke(item: SmartSettingsItem) {
        fragment.showInfoSheet(item.id)
    }
}
