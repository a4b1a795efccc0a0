/*
 * Opens the holiday-mode help sheet when the settings item with id 1 is tapped and ignores every
 * other item. It loads two heading and text pairs plus the item's title into the holiday view
 * model, then shows infoBottomSheetFragment.
 */
package app.talvizo

import app.model.Info
import com.lorriro.smartv2.R
import app.model.SettingsItem

class HolidayModeInfoHandler(private val fragment: TalviZoSmartTabFragment) :
    (SettingsItem) -> Unit {
    override fun invoke(item: SettingsItem) {
        if (item.id == 1) {
            val holidayMode__whenToUseLater = fragment.getString(R.string.switch_holiday_mode_info)
            val holidayMode__whenToUseValue =
                fragment.getString(R.string.switch_holiday_mode_info_use)

            val infoTitle: List<String> =
                listOf(
                    fragment.getString(R.string.what_it_does),
                    fragment.getString(R.string.when_to_use),
                )

            val infoValue: ArrayList<String> =
                arrayListOf(
                    holidayMode__whenToUseLater,
                    holidayMode__whenToUseValue,
                )

            fragment.holidayViewModel.searchText = item.title
            // Clearing before addAll keeps repeated taps from stacking duplicate entries.
            fragment.holidayViewModel.productList.clear()

            // zip pairs each heading with its text by position into Info values, so both lists
            // must keep the same order; extra entries in a longer list would be dropped.
            fragment.holidayViewModel
                .productList
                .addAll(
                    infoTitle.zip(infoValue, ::Info)
                )

            fragment.infoBottomSheetFragment.show(fragment.parentFragmentManager, null)
        }
    }
}
