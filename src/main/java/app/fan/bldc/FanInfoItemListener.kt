/*
 * Fills and opens the info bottom sheet for a tapped settings row. The row's id picks a title and
 * two description strings, and each description is paired with a fixed heading, "what it does" or
 * "when to use", in that order. The title and the resulting Info pairs are written into the
 * fragment's holidayViewModel, as searchText and productList. The fragment's
 * infoBottomSheetFragment is shown only after that, so the sheet reads the new content.
 */
package app.fan.bldc

import app.model.Info
import app.model.SettingsItem
import com.lorriro.smartv2.R

class FanInfoItemListener(private val fragment: BldcSmartSettingsFragment) : Function1<SettingsItem, Unit> {
    override fun invoke(it: SettingsItem) {
        // A null id throws here, before anything is written to the view model.
        val id: Int = it.id!!
        val headings = listOf(
            fragment.getString(R.string.what_it_does),
            fragment.getString(R.string.when_to_use)
        )
        val descriptions = ArrayList<String>()
        // Ids 0 to 5 each add two descriptions in heading order and yield a title. Any other id
        // yields an empty title and no descriptions.
        val title = when (id) {
            0 -> {
                descriptions.add(fragment.getString(R.string.info_fan_holiday_mode))
                descriptions.add(fragment.getString(R.string.info_fan_holiday_mode_use))
                fragment.getString(R.string.holiday_mode)
            }
            1 -> {
                descriptions.add(fragment.getString(R.string.info_fan_timer))
                descriptions.add(fragment.getString(R.string.info_fan_timer_use))
                fragment.getString(R.string.fan_timer)
            }
            2 -> {
                descriptions.add(fragment.getString(R.string.info_fan_alarm))
                descriptions.add(fragment.getString(R.string.info_fan_alarm_use))
                fragment.getString(R.string.alarm)
            }

            3 -> {
                descriptions.add(fragment.getString(R.string.info_fan_buzzer_mode))
                descriptions.add(fragment.getString(R.string.info_fan_buzzer_mode_use))
                fragment.getString(R.string.buzzer_sound)
            }

            4 -> {
                descriptions.add(fragment.getString(R.string.bldc_fan_display_flip_what_it_does))
                descriptions.add(fragment.getString(R.string.bldc_fan_display_flip_when_to_use))
                fragment.getString(R.string.bldc_display_flip_label)
            }

            5 -> {
                descriptions.add(fragment.getString(R.string.bldc_fan_display_ui_what_it_does))
                descriptions.add(fragment.getString(R.string.bldc_fan_display_ui_when_to_use))
                fragment.getString(R.string.bldc_fan_display_ui_label)
            }

            else -> ""
        }

        // Set Search Text in ViewModel
        fragment.holidayViewModel.searchText = title
        // The list is cleared first so that Info rows from the previously tapped row do not
        // remain.
        fragment.holidayViewModel.productList.clear()
        val productList = fragment.holidayViewModel.productList

        // Pair each heading with its description
        val headingIterator = headings.iterator()
        val descriptionIterator = descriptions.iterator()
        val infoItems = ArrayList<Info>(minOf(headings.size, descriptions.size))
        // Pairing stops at the shorter list. Ids 0 to 5 give two Info rows. An unknown id such as
        // 9 gives zero rows, so the sheet opens empty.
        while (headingIterator.hasNext() && descriptionIterator.hasNext()) {
            infoItems.add(Info(headingIterator.next(), descriptionIterator.next()))
        }
        productList.addAll(infoItems)

        // Show Info BottomSheet
        fragment.infoBottomSheetFragment.show(fragment.parentFragmentManager, null)
    }
}
