/*
 * Mood list item; only name and clicked can change after creation.
 */
package app.model.mode

data class BldcMoodItem(
    val id: Int,
    var name: String,
    val resId: Int?,
    val modeType: Int = 0,
    var clicked: Boolean? = false,
    val enabled : Boolean? = true,
)
