/*
 * Fills the shared detail view model with an explanation of the tapped limit option and shows it
 * in timerHolder.
 */
package app.plug.ui

import app.model.Info
import app.plug.PlugOption
import com.lorriro.smartv2.R

class InfoSheetUpdater(private val fragment: PlugLimitSetTabFragment) : (PlugOption) -> Unit {
    override fun invoke(option: PlugOption) {

        // A null groupNumber throws here.
        val groupNumber = option.groupNumber!!
        var title = ""
        val listHeader = listOf(fragment.getString(R.string.what_it_does), fragment.getString(R.string.when_to_use))
        // Groups 0 to 3 each give a title and two texts; any other group leaves the title and the
        // list empty, yet the sheet is still shown.
        val product = when (groupNumber) {
            0 -> {
                title = fragment.getString(R.string.low_cut)
                listOf(fragment.getString(R.string.info_plug_low_cut), fragment.getString(R.string.info_plug_low_cut_use))
            }
            1 -> {
                title = fragment.getString(R.string.high_cut)
                listOf(fragment.getString(R.string.info_plug_high_cut), fragment.getString(R.string.info_plug_high_cut_use))
            }
            2 -> {
                title = fragment.getString(R.string.current_limit)
                listOf(fragment.getString(R.string.info_plug_current_limit), fragment.getString(R.string.info_plug_current_limit_use))
            }
            3 -> {
                title = fragment.getString(R.string.energy_limit)
                listOf(fragment.getString(R.string.plug_energy_limit_info), fragment.getString(R.string.plug_energy_limit_use))
            }
            else -> emptyList()
        }
        fragment.detailViewModel.searchText = title
        // Clearing first stops entries from earlier taps from piling up.
        fragment.detailViewModel.productList.clear()
        // zip pairs each header with the text at the same index, e.g. (what it does,
        // info_plug_low_cut) and (when to use, info_plug_low_cut_use); an empty product gives no
        // pairs.
        fragment.detailViewModel.productList.addAll(listHeader.zip(product, ::Info))
        fragment.timerHolder.show(fragment.childFragmentManager, null)
    }
}
