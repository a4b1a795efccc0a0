package app.inverter


/**
 * One row of the inverter switch-settings list as the state collector builds it; the list adapter
 * shows it as an [InverterSwitchSettingsItem] (see [toInverterSwitchSettingsItem]).
 *
 * @param mode which setting the row opens; its id is what the click and info handlers dispatch on
 * @param summary the current option's text
 * @param flag the switch state (power saver on)
 * @param viewType 3 marks a row with a switch; any other value a plain list row
 * @param summaryLabel why the battery type is locked, shown while [deviceVersion] is 1
 * @param disableFeature true when the battery is above 30 %
 * @param deviceVersion 1 while the battery is below 100 % (type change locked), 2 at 100 %
 * @param showInfoWarningBadgeCaution true when the unit supports more than one battery type
 */
class SwitchSettingsItem(
    val mode: Mode,
    val title: String,
    val iconResId: Int = -1,
    val summary: String? = null,
    val flag: Boolean = false,
    val viewType: Int = 2,
    val summaryLabel: String? = null,
    val disableFeature: Boolean = false,
    val deviceVersion: Int = 2,
    val showInfoWarningBadgeCaution: Boolean = false
) {
    fun toInverterSwitchSettingsItem(): InverterSwitchSettingsItem = InverterSwitchSettingsItem(
        id = mode.id,
        title = title,
        iconDrawableId = iconResId,
        isOn = flag,
        customDescription = summary,
        secondDesc = if (deviceVersion == 1) summaryLabel else null,
        viewType = if (viewType == 3) 1 else 2
    )
}
