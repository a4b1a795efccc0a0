/*
 * Turns a tapped smart-tab settings item into an information bottom sheet. The item's id picks a
 * description and usage string pair, which is passed with the item's title to
 * fragment.showInfoBottomSheet. All text comes from string resources read through the fragment, so
 * the fragment must be attached when this runs.
 */
package app.plug.ui

import com.lorriro.smartv2.R
import app.model.SettingsItem

/**
 * Implements the function type directly, so an instance can be passed wherever a (SettingsItem) ->
 * Unit click callback is expected.
 */
class PlugInfoDialogAction(private val fragment: PlugSmartTabFragment) : (SettingsItem) -> Unit {

    override fun invoke(settingsItem: SettingsItem) {
        // The title is read once and used as the sheet heading in every branch.
        val itemTitle = settingsItem.title

        // Ids 0 to 4 each pick one set of texts; any other id matches no branch, and no sheet is
        // shown.
        when (settingsItem.id) {
            0 -> {
                val holidayModeDescription: String = fragment
                    .getString(R.string.info_plug_holiday_mode)
                val holidayModeUsage: String = fragment
                    .getString(R.string.info_plug_holiday_mode_use)

                // Ids 0 to 3 have no note text, so they pass an empty string.
                fragment.showInfoBottomSheet(
                    /* itemTitle*/
                    settingsItem = itemTitle,
                    /* holidayModeDescription*/
                    description = holidayModeDescription,
                    /* holidayModeUsage*/
                    usage = holidayModeUsage,
                    note = ""
                )
            }

            1 -> {
                val itdsDescription: String = fragment.getString(R.string.info_plug_itds)
                val itdsUsage: String = fragment.getString(R.string.info_plug_itds_use)

                fragment.showInfoBottomSheet(
                    /* itemTitle*/
                    settingsItem = itemTitle,
                    /* itdsDescription*/
                    description = itdsDescription,
                    /* itdsUsage*/
                    usage = itdsUsage,
                    note = ""
                )
            }

            2 -> {
                val description: String = fragment.getString(R.string.info_plug_power_on_state)
                val usage: String = fragment.getString(R.string.info_plug_power_on_state_use)

                fragment.showInfoBottomSheet(
                    settingsItem = itemTitle,
                    description = description,
                    usage = usage,
                    note = ""
                )
            }

            3 -> {
                val description: String = fragment.getString(R.string.info_plug_loop_timer)
                val usage: String = fragment.getString(R.string.info_plug_loop_timer_use)

                fragment.showInfoBottomSheet(
                    settingsItem = itemTitle,
                    description = description,
                    usage = usage,
                    note = ""
                )
            }

            // Child lock is the only item that adds a third string as the sheet's note.
            4 -> {
                val description: String = fragment.getString(R.string.info_plug_child_lock)
                val usage: String = fragment.getString(R.string.info_plug_child_lock_use)
                val note: String = fragment.getString(R.string.info_plug_child_lock_note)

                fragment.showInfoBottomSheet(
                    settingsItem = itemTitle,
                    description = description,
                    usage = usage,
                    note = note
                )
            }
        }
    }
}
