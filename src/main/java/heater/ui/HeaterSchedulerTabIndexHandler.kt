/*
 * Index callback that records the chosen schedule index first, then asks for delete confirmation.
 */
package heater.ui

class HeaterSchedulerTabIndexHandler(private val fragment: HeaterSchedulerTabFragment) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        fragment.selectedIndex = index
        fragment.showDeleteConfirmation()
    }
}
