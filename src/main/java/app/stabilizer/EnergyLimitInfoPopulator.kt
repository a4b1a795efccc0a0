/*
 * Fills the shared view model with a title and header-detail pairs for the chosen energy option,
 * then shows the info bottom sheet.
 */
package app.stabilizer

import app.plug.PlugOption
import app.model.Info
import com.lorriro.smartv2.R

class EnergyLimitInfoPopulator(private val fragment: EnergySettingsFragment) : (PlugOption) -> Unit {

    override fun invoke(option: PlugOption) {
        // A null groupNumber throws here, before any state is changed.
        val optionNumber = option.groupNumber!!
        val headers: List<String> = arrayOf(
            fragment.getString(R.string.what_it_does),
            fragment.getString(R.string.when_to_use),
        ).toList()
        val details = mutableListOf<String>()
        // Only group 0 has content, and any other group yields an empty title and no details.
        val property = when (optionNumber) {
            0 -> {
                fragment.getString(R.string.energy_limit).also {
                    details.add(
                        fragment.getString(R.string.energy_limit_info),
                    )
                    details.add(
                        fragment.getString(R.string.energy_limit_use),
                    )
                }
            }

            else -> ""
        }
        // zip stops at the shorter list, so group 0 produces two Info entries and any other group
        // leaves productList empty.
        fragment.sharedViewModel.apply {
            searchText = property
            productList.clear()
            // Each header is paired with the detail at the same position
            productList.addAll(headers.zip(details) { header, detail -> Info(header, detail) })
        }
        fragment.infoBottomSheetFragment?.show(fragment.parentFragmentManager, null)
    }
}
