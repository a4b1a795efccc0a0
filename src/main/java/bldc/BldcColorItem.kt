/*
 * Holds one color choice whose color and clicked state can change after creation.
 */
package bldc

data class BldcColorItem(
    val id: Int,
    val resId: Int?,
    var color: Int?,
    var clicked: Boolean? = false,
    val enabled: Boolean? = true
)
