/*
 * Records the tapped schedule's index on the scheduler fragment, then shows the delete
 * confirmation.
 */
package pump

class DeleteScheduleClickHandler(private val fragment: PumpSchedulerTabFragment) : Function1<Number, Unit> {
    override fun invoke(index: Number) {
        fragment.selectedIndex = index.toInt()
        fragment.showDeleteConfirmation()
    }
}
