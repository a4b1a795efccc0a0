/*
 * Builds and shows an info bottom sheet for a settings item. It picks a title and two texts by the
 * item's id and pairs the texts with two fixed headings. It writes the title and the pairs into
 * the pump view model, then shows the sheet.
 */
package pump

import app.model.Info
import com.lorriro.smartv2.R
import app.pump.PumpSmartSettingsItem

class InfoSheetBuilder(private val fragment: PumpAutoSettingsFragment) : Function1<PumpSmartSettingsItem, Unit> {
    override operator fun invoke(item: PumpSmartSettingsItem) {
        val keys = listOf(
            fragment.getString(R.string.what_it_does),
            fragment.getString(R.string.when_to_use)
        )
        
        val values = mutableListOf<String>()
        val title: String
        
        // Ids 0 and 1 use the same water level texts and differ only in title. Any other id leaves
        // the title empty and adds no values.
        when (item.id) {
            0 -> {
                title = fragment.getString(R.string.min_water_level)
                values.add(fragment.getString(R.string.info_water_level))
                values.add(fragment.getString(R.string.info_water_level_use))
            }
            1 -> {
                title = fragment.getString(R.string.max_water_level)
                values.add(fragment.getString(R.string.info_water_level))
                values.add(fragment.getString(R.string.info_water_level_use))
            }
            2 -> {
                title = fragment.getString(R.string.auto_fill)
                values.add(fragment.getString(R.string.info_auto_mode))
                values.add(fragment.getString(R.string.info_auto_mode_use))
            }
            else -> title = ""
        }
        
        // The title and rows go into the view model before the sheet is shown.
        fragment.pumpViewModel.apply {
            searchText = title
            productList.clear()
            // zip stops at the shorter list. An unknown id gives zero pairs, so productList is
            // left empty after the clear.
            productList.addAll(
                keys.zip(values) { key, value -> Info(key, value) }
            )
        }
        fragment.infoBottomSheetFragment.show(fragment.parentFragmentManager, null)
    }
}
