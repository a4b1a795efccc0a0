/*
 * Fills and opens the info bottom sheet for a tapped smart-settings item. The item id, 0 to 4,
 * selects a title and two body strings. These are paired in order with the fixed "what it does"
 * and "when to use" headings and written into the view model's productList, with the title stored
 * as searchText. The sheet is then shown on the parent fragment manager.
 */
package app.inverter2

import app.info.InfoItemAdder
import app.model.Info
import app.model.SmartSettingsItem
import com.lorriro.smartv2.R

/**
 * Lambda for building the information sheet content for smart settings items.
 */
class InfoSheetBuilder2(private val fragment: InverterSmartSettingsFragment) : (SmartSettingsItem) -> Unit {
    override fun invoke(item: SmartSettingsItem) {
        val title: String
        val arrayList: ArrayList<String> = ArrayList()
        val headings = listOf(
            fragment.getString(R.string.what_it_does),
            fragment.getString(R.string.when_to_use)
        )
        val id = item.id
        // Any other id leaves the title empty and adds no body strings, so the sheet opens with no
        // entries.
        if (id == 0) {
            title = fragment.getString(R.string.holiday_mode)
            arrayList.add(fragment.getString(R.string.holiday_mode_des_1))
            arrayList.add(fragment.getString(R.string.holiday_mode_des_2))
        } else if (id == 1) {
            title = fragment.getString(R.string.forced_powercut)
            arrayList.add(fragment.getString(R.string.main_force_cut_des_1))
            arrayList.add(fragment.getString(R.string.main_force_cut_des_2))
        } else if (id == 2) {
            title = fragment.getString(R.string.turbo_charging)
            arrayList.add(fragment.getString(R.string.turbo_charging_des_1))
            arrayList.add(fragment.getString(R.string.turbo_charging_des_2))
        } else if (id == 3) {
            title = fragment.getString(R.string.appliance_mode)
            arrayList.add(fragment.getString(R.string.iron_box_mode_des_1))
            arrayList.add(fragment.getString(R.string.iron_box_mode_des_2))
        } else if (id == 4) {
            title = fragment.getString(R.string.extra_backup)
            arrayList.add(fragment.getString(R.string.extra_back_up_des_1))
            arrayList.add(fragment.getString(R.string.extra_back_up_des_2))
        } else {
            title = ""
        }
        val viewModel = fragment.settingsViewModel
        val productListViewModel = viewModel.value
        productListViewModel.searchText = title
        // Clearing first drops the entries of the previously shown item; the same list is then
        // refilled below.
        productListViewModel.productList.clear()
        val productList = productListViewModel.productList
        // Pairing stops at the shorter list, giving 2 entries for ids 0 to 4 and 0 otherwise,
        // which is also the initial capacity.
        val arrayList2 = ArrayList<Info>(
            Math.min(headings.size, arrayList.size)
        )
        val heading = headings.iterator()
        val body = arrayList.iterator()
        while (heading.hasNext() && body.hasNext()) {
            InfoItemAdder.addItem(heading.next(), body.next(), arrayList2)
        }
        productList.addAll(arrayList2)
        // The sheet is shown only after the view model holds the new title and entries.
        fragment.infoBottomSheetFragment.show(fragment.parentFragmentManager, null)
    }
}
