/*
 * Describes one settings row. Every property has a default, so SmartSettingsItem() is valid, and
 * desc and checked stay mutable.
 */
package app.devices

data class SmartSettingsItem(
    val id: Int? = null,
    val title: String? = null,
    var desc: String? = null,
    val iconId : Int? = null,
    var checked: Boolean = false
) {
    override fun toString() =
        "ImaginaSmartSettingsItem(id=$id, title=$title, desc=$desc, iconId=$iconId, checked=$checked)"
}
