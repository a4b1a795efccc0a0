/*
 * Describes a selectable mood entry. name and clicked can change after creation, and clicked and
 * enabled are nullable, so each has three possible states.
 */
package app.devices

data class MoodItem(
    val id: Int,
    var name: String,
    val resId: Int?,
    val modeType: Int,
    var clicked: Boolean? = false,
    val enabled: Boolean? = true
) {
    override fun toString() =
        "ImaginaMoodItem(id=$id, name=$name, resId=$resId, modeType=$modeType, clicked=$clicked, enabled=$enabled)"
}
