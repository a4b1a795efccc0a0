package talvizo

/**
 * Only title is required. The var fields are part of equals and hashCode, so changing them changes
 * equality.
 */
data class DetailsItem(
        val id: Int? = null,
        val viewType: Int = 1,
        val title: String,
        val iconId: Int? = null,
        var desc: String? = null,
        var secondDesc: String? = null,
        val descrTextAllCaps: Boolean = true,
        var selectedHours : Int?= null,
        var isSelected: Boolean = false,
        val endIconVisibility: Boolean = true,
        var isEnabled: Boolean = false
)
