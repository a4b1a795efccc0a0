/*
 * Shows an info sheet for a tapped details item, using the item's own title plus a description and
 * a usage text chosen by itemId, and passes all three to the fragment's showInfo.
 */
package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment
import com.lorriro.smartv2.R
import talvizo.DetailsItem

/**
 * Lambda wrapper for showing retro-switch feature info content.
 */
class ShowInfoDialogLambda(private val fragment: TalviZoDetailsFragment) : (DetailsItem) -> Unit {

    override fun invoke(item: DetailsItem) {
        val itemId = item.itemId
        val title = item.title
        // Only ids 1 to 4 have texts, so any other id shows nothing.
        when (itemId) {
            1 -> fragment.showInfo(title, fragment.getString(R.string.switch_off_timer_info_retro), fragment.getString(R.string.switch_off_timer_info_use))
            2 -> fragment.showInfo(title, fragment.getString(R.string.switch_scheduler_info), fragment.getString(R.string.switch_scheduler_info_use))
            3 -> fragment.showInfo(title, fragment.getString(R.string.switch_power_on_state_info), fragment.getString(R.string.switch_power_on_state_info_use))
            4 -> fragment.showInfo(
                title,
                fragment.getString(R.string.switch_change_display_icon_info_),
                fragment.getString(R.string.switch_change_display_icon_info_use)
            )
        }
    }
}
