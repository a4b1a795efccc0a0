/*
 * Holds one analytics entry with a title, an image and a mutable display value that starts as "-".
 */
package bldc

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class BldcAnalyticsItem(
    val id: Int,
    val title: Int,
    var value: String = "-",
    @DrawableRes val imageResId: Int,
    val infoTitle: String,
    val infoDescription: String,
    val isInfoPopupRequired: Boolean = false
) {
    /**
     * Leaves both info strings empty and the popup flag false.
     */
    constructor(id: Int, @StringRes title: Int, @DrawableRes imageResId: Int) : this(
        id = id,
        title = title,
        imageResId = imageResId,
        infoTitle = "",
        infoDescription = ""
    )
}
