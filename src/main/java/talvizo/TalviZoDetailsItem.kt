package talvizo

/**
 * Only title is required. The var fields are part of equals and hashCode, so changing them changes
 * equality.
 */
data class DetailsItem(
        val itemId: Int? = null,
        val viewId: Int = 1,
        val title: String,
        val iconId: Int? = null,
        var text: String? = null,
        var secondDesc: String? = null,
        val descrTextAllCaps: Boolean = true,
        var selectedHours : Int?= null,
        var isSelected: Boolean = false,
        val endIconVisibility: Boolean = true,
        var isEnabled: Boolean = false,
        val maxHours: Int? = null,
        val isComingSoon: Boolean = false
) {
    // The adapter reads the row type and the description under these names.
    val viewType: Int get() = viewId
    var desc: String?
        get() = text
        set(value) { text = value }
}
