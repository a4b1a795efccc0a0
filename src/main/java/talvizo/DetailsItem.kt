/*
 * Holds the data for one row in a device details list.
 */
package talvizo

/**
 * title is the only required argument and viewType defaults to DETAILS. The var fields take part
 * in equals and hashCode.
 */
data class DetailsItem(
        val itemId: Int? = null,
        val viewType: DeviceViewType = DeviceViewType.DETAILS,
        val title: String,
        val iconId: Int? = null,
        var desc: String? = null,
        var secondDesc: String? = null,
        val descrTextAllCaps: Boolean = true,
        var selectedHours : Int?= null,
        var isSelected: Boolean = false,
        val endIconVisibility: Boolean = true,
        var isEnabled: Boolean = false,
        val maxHours: Int? = null,
        val isComingSoon: Boolean = false
)
