package app.model

/**
 * Only id, title, iconDrawableId and isOn are required; isOn is read-only, so toggling needs
 * copy().
 */
data class SmartSettingsItem(
    val id: Int,
    val title: String,
    val iconDrawableId: Int,  // This will hold your drawable resource ID
    val isOn: Boolean,         // Whether the switch is on or off
    val descriptionTextAllCaps: Boolean = true,
    val secondDescrTextAllCaps: Boolean = true,
    val descriptionTextType: DescriptionTextType = DescriptionTextType.CUSTOM,
    val customDescription: String? = null,  // Optional custom description text (if needed)
    val isDescriptionOrange: Boolean = true,
    val isSwitchEnabled: Boolean = true,
    val secondDesc: String ?= null,
    val isInfoVisible: Boolean = true,
)
