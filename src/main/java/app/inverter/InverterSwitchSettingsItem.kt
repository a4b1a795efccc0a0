/*
 * Describes one row of a switch-style settings list: an id and title, an optional icon, the switch
 * state and whether it is enabled or visible, description texts with their caps and colour
 * choices, and a view type. Every property is read-only, and all except id and title have
 * defaults, so callers pass only what differs. equals and hashCode cover all fourteen properties,
 * so two rows count as equal only when every field matches.
 */
package app.inverter

import app.data.RetrofitLogger

/**
 * Only customDescription and secondDesc may be null; equals treats two nulls as a match and
 * hashCode counts a null as 0.
 */
class InverterSwitchSettingsItem(
    val id: Int,
    val title: String,
    val iconDrawableId: Int = -1,
    val isOn: Boolean = false,
    val descriptionTextAllCaps: Boolean = true,
    val secondDescrTextAllCaps: Boolean = true,
    val descriptionTextType: Int = 2,
    val customDescription: String? = null,
    val isDescriptionOrange: Boolean = true,
    val isSwitchEnabled: Boolean = true,
    val secondDesc: String? = null,
    val isInfoVisible: Boolean = true,
    val isSwitchVisible: Boolean = true,
    val viewType: Int = 1
) {
    init {
        requireNotNull(descriptionTextType) { "descriptionTextType" }
        requireNotNull(viewType) { "viewType" }
    }

    /**
     * Compares all fourteen properties in declaration order and returns false at the first
     * mismatch; title and the two optional texts use ==, so their content counts, not their
     * identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Null or an object of another type gives false instead of a cast failure.
        val otherValue = other as? InverterSwitchSettingsItem ?: return false
        if (this.id != otherValue.id) {
            return false
        }
        if (this.title != otherValue.title) {
            return false
        }
        if (this.iconDrawableId != otherValue.iconDrawableId) {
            return false
        }
        if (this.isOn != otherValue.isOn) {
            return false
        }
        if (this.descriptionTextAllCaps != otherValue.descriptionTextAllCaps) {
            return false
        }
        if (this.secondDescrTextAllCaps != otherValue.secondDescrTextAllCaps) {
            return false
        }
        if (this.descriptionTextType != otherValue.descriptionTextType) {
            return false
        }
        if (this.customDescription != otherValue.customDescription) {
            return false
        }
        if (this.isDescriptionOrange != otherValue.isDescriptionOrange) {
            return false
        }
        if (this.isSwitchEnabled != otherValue.isSwitchEnabled) {
            return false
        }
        if (this.secondDesc != otherValue.secondDesc) {
            return false
        }
        if (this.isInfoVisible != otherValue.isInfoVisible) {
            return false
        }
        if (this.isSwitchVisible != otherValue.isSwitchVisible) {
            return false
        }
        return this.viewType == otherValue.viewType
    }

    /**
     * Base-31 fold: start from id's hash, which for an Int is the id itself, then for each later
     * property multiply by 31 and add its hash, with true as 1, false as 0 and null as 0. For id 2
     * and title "A" (hash 65) this gives 2*31+65=127, and the default iconDrawableId of -1 then
     * gives 127*31-1=3936; larger values wrap around in Int.
     */
    override fun hashCode(): Int {
        return (
            (
                (
                    (
                        (
                            (
                                (
                                    (
                                        (
                                            (
                                                (
                                                    (
                                                        (
                                                            this.id.hashCode() * 31 + this.title.hashCode()
                                                        ) * 31 + this.iconDrawableId.hashCode()
                                                    ) * 31 + (if (this.isOn) 1 else 0)
                                                ) * 31 + (if (this.descriptionTextAllCaps) 1 else 0)
                                            ) * 31 + (if (this.secondDescrTextAllCaps) 1 else 0)
                                        ) * 31 + this.descriptionTextType.hashCode()
                                    ) * 31 + (this.customDescription?.hashCode() ?: 0)
                                ) * 31 + (if (this.isDescriptionOrange) 1 else 0)
                            ) * 31 + (if (this.isSwitchEnabled) 1 else 0)
                        ) * 31 + (this.secondDesc?.hashCode() ?: 0)
                    ) * 31 + (if (this.isInfoVisible) 1 else 0)
                ) * 31 + (if (this.isSwitchVisible) 1 else 0)
            ) * 31 + this.viewType.hashCode()
        )
    }

    /**
     * Lists every property as name=value in declaration order; StringBuilder writes a null text as
     * "null".
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("InverterSwitchSettingsItem(id=")
        sb.append(this.id)
        sb.append(", title=")
        sb.append(this.title)
        sb.append(", iconDrawableId=")
        sb.append(this.iconDrawableId)
        sb.append(", isOn=")
        sb.append(this.isOn)
        sb.append(", descriptionTextAllCaps=")
        sb.append(this.descriptionTextAllCaps)
        sb.append(", secondDescrTextAllCaps=")
        sb.append(this.secondDescrTextAllCaps)
        sb.append(", descriptionTextType=")
        sb.append(this.descriptionTextType)
        sb.append(", customDescription=")
        sb.append(this.customDescription)
        sb.append(", isDescriptionOrange=")
        sb.append(this.isDescriptionOrange)
        sb.append(", isSwitchEnabled=")
        sb.append(this.isSwitchEnabled)
        sb.append(", secondDesc=")
        sb.append(this.secondDesc)
        sb.append(", isInfoVisible=")
        sb.append(this.isInfoVisible)
        sb.append(", isSwitchVisible=")
        sb.append(this.isSwitchVisible)
        sb.append(", viewType=")
        sb.append(this.viewType)
        sb.append(')')
        return sb.toString()
    }
}
