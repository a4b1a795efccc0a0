/*
 * Handles a chosen bottom-sheet item: it rebuilds the device's work-mode string, refreshes the
 * temperature and energy UI, sends the mode through the dashboard view model and shows the item's
 * title.
 */
package app.stabilizer

import app.model.BottomSheetSelectionItem
import kotlin.jvm.internal.Lambda

class DashboardUpdateCallback(
    private val fragment: StabilizerStatusTabFragment
) : Lambda<Unit>(1), (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        val workMode = this.fragment.acDevice?.acWorkMode
        val bottomSheetSelectionItem = item
        // A null device gives the text "null", and a string shorter than seven characters makes
        // setCharAt throw; for "0000000" and id 3 the result is "0000003".
        val sb = StringBuilder(workMode.toString())
        // the seventh character of the work mode takes the first digit of the selected id
        sb.setCharAt(6, bottomSheetSelectionItem.id.toString().toCharArray()[0])
        val errorCode = sb.toString()
        this.fragment.refreshTemperatureUi()
        this.fragment.updateEnergyUsageLevel()
        this.fragment.dashboardViewModel
            .sendAcMode(bottomSheetSelectionItem.id!!, errorCode)
        this.fragment.binding.atvAcMode.setText(bottomSheetSelectionItem.title)
    }
}
