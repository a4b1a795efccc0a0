/*
 * Maps a tapped smart setting's id to a title and two detail texts. It loads them as header and
 * detail Info rows into the product list view model, then opens the info bottom sheet.
 */
package app.stabilizer

import app.info.InfoItemAdder
import app.model.SettingsItem
import app.model.Info
import com.lorriro.smartv2.R

// Shows the info sheet for the tapped smart setting
internal class InfoListBuilder(
    private val fragment: StabilizerSmartSettingsFragment
) : (SettingsItem) -> Unit {
    override fun invoke(item: SettingsItem) {
        // A null id throws here, before anything in the view model changes.
        val itemId = item.id!!
        val headers = listOf(
            fragment.getString(R.string.what_it_does),
            fragment.getString(R.string.when_to_use)
        )
        val itemDetails = mutableListOf<String>()
        val title: String
        // Ids 1 to 3 each add two details, in the same order as headers. Any other id gives an
        // empty title and no details.
        when (itemId) {
            1 -> {
                title = fragment.getString(R.string.holiday_mode)
                itemDetails.add(fragment.getString(R.string.info_stabilizer_holiday_mode))
                itemDetails.add(fragment.getString(R.string.info_stabilizer_holiday_mode_use))
            }
            2 -> {
                title = fragment.getString(R.string.sleep_mode)
                itemDetails.add(fragment.getString(R.string.info_stabilizer_sleep_mode))
                itemDetails.add(fragment.getString(R.string.info_stabilizer_sleep_mode_use))
            }
            3 -> {
                title = fragment.getString(R.string.geofence)
                itemDetails.add(fragment.getString(R.string.info_stabilizer_geofence))
                itemDetails.add(fragment.getString(R.string.info_stabilizer_geofence_use))
            }
            else -> {
                title = ""
            }
        }
        val productListViewModel = fragment.productListViewModel
        productListViewModel.value.searchText = title
        // The list is cleared first, so the sheet shows only this item's rows.
        productListViewModel.value.productList.clear()
        val productList = productListViewModel.value.productList
        // Pair each header with its detail text
        val headerIterator = headers.iterator()
        val detailIterator = itemDetails.iterator()
        // The capacity is the size of the shorter list: 2 for ids 1 to 3, and 0 otherwise.
        val settingsItems = ArrayList<Info>(
            Math.min(
                headers.size,
                itemDetails.size
            )
        )
        // Pairing stops at the shorter list, so an unknown id adds no rows and the sheet opens
        // empty with an empty search text.
        while (headerIterator.hasNext() && detailIterator.hasNext()) {
            val header = headerIterator.next()
            val detail = detailIterator.next()
            InfoItemAdder.addItem(header, detail, settingsItems)
        }
        productList.addAll(settingsItems)
        fragment.infoBottomSheetFragment.show(fragment.getParentFragmentManager(), null)
    }
}
