/*
 * Turns a tapped analytics item into a one-entry info list and puts it on the shared fan view
 * model, using the item's title as the search text. It then shows the info sheet, or does nothing
 * if that sheet is null.
 */
package app.fan.bldc

import app.model.Info
import bldc.BldcAnalyticsItem
import app.viewmodel.ProductListViewModel

// Fills the info sheet with the selected analytics item and shows it.
class InfoSheetHandler(private val fragment: BldcAnalyticsFragment) :
        (BldcAnalyticsItem) -> Unit {
    override fun invoke(analyticsItem: BldcAnalyticsItem) {
        val infoList = ArrayList<Info>()
        infoList.add(Info("", analyticsItem.infoDescription))
        fragment.fanViewModel
                .searchText = fragment.getString(analyticsItem.title)
        fragment.fanViewModel.productList.clear()
        fragment.fanViewModel.productList = infoList
        fragment.infoBottomSheetFragment?.show(fragment.parentFragmentManager, null)
    }
}
