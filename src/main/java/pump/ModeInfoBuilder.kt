/*
 * Fills the info bottom sheet for a smart-settings item and shows it. The item's id picks the
 * sheet heading and the description strings. Each description is paired with the title at the same
 * position, and the pairs replace the contents of holidayModeViewModel.productList before the
 * sheet is shown.
 */
package pump

import app.model.Info
import app.pump.PumpSmartSettingsItem
import com.lorriro.smartv2.R

class ModeInfoBuilder(private val fragment: PumpSmartSettingsFragment) : (PumpSmartSettingsItem) -> Unit {
    override fun invoke(it: PumpSmartSettingsItem) {
        // Every item starts with two section titles, and only id 4 adds a third, blank one.
        val titles = arrayListOf(
            fragment.getString(R.string.what_it_does),
            fragment.getString(R.string.when_to_use)
        )
        val highlights = arrayListOf<Int?>(null, null)
        val descriptions = ArrayList<String>()

        // An unknown id adds no descriptions, so the sheet opens with an empty heading and no
        // rows.
        val infoTitle = when (it.id) {
            4 -> {
                descriptions.add(fragment.getString(R.string.info_tank_capacity))
                descriptions.add(fragment.getString(R.string.info_tank_capacity_use))
                descriptions.add(fragment.getString(R.string.info_tank_capacity_note))
                titles.add("")
                fragment.getString(R.string.tank_capacity)
            }
            3 -> {
                descriptions.add(fragment.getString(R.string.info_gardening_mode))
                descriptions.add(fragment.getString(R.string.info_gardening_mode_use))
                fragment.getString(R.string.garden_mode)
            }
            2 -> {
                descriptions.add(fragment.getString(R.string.info_retry_pump))
                descriptions.add(fragment.getString(R.string.info_retry_pump_note))
                fragment.getString(R.string.retry_pump)
            }
            1 -> {
                descriptions.add(fragment.getString(R.string.info_dry_sense_delay))
                descriptions.add(fragment.getString(R.string.info_dry_sense_delay_use))
                fragment.getString(R.string.dry_sense_delay)
            }
            0 -> {
                descriptions.add(fragment.getString(R.string.info_holiday_mode_content))
                descriptions.add(fragment.getString(R.string.info_holiday_mode_use))
                fragment.getString(R.string.holiday_mode)
            }
            else -> ""
        }
        fragment.holidayModeViewModel.searchText = infoTitle
        // Cleared first so rows from a previously opened item do not remain; infoList refers to
        // this same list.
        fragment.holidayModeViewModel.productList.clear()
        val infoList = fragment.holidayModeViewModel.productList
        // Pairs each title with the description at the same position
        val infoItems = ArrayList<Info>(minOf(titles.size, descriptions.size))
        val titleIterator = titles.iterator()
        val descriptionIterator = descriptions.iterator()
        // Pairing stops at the shorter list. Example: id 4 has three titles and three
        // descriptions, which gives three rows, the last with a blank title, while ids 0 to 3 give
        // two rows each.
        while (titleIterator.hasNext() && descriptionIterator.hasNext()) {
            infoItems.add(Info(titleIterator.next(), descriptionIterator.next()))
        }
        infoList.addAll(infoItems)

        fragment.infoBottomSheetFragment.show(fragment.parentFragmentManager, null)
    }
}
