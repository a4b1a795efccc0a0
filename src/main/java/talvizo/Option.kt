/*
 * Holds one choosable option with its selection state.
 */
package talvizo

/**
 * This is not a data class, so two options are equal only if they are the same instance.
 */
class Option(
        val code: Int,
        val iconId: Int?,
        val label: String?
) {
    var isSelected: Boolean = false
}
