/*
 * Mode list item whose name, clicked and enabled state can change.
 */
package app.model.mode

data class BldcModeItem(
    val id: Int,
    var name: String,
    val resId: Int?=0,
    val modeType: Int = 0,
    var clicked: Boolean? = false,
    var enabled : Boolean? = true,
    val viewType:Int = 2,
)
