package pump

class CapacityChangeHandler(private val fragment: PumpSchedulerTabFragment) : Function1<Number, Unit> {
    override fun invoke(capacity: Number) {
        // toInt truncates fractional numbers. The index is stored before confirming.
        fragment.selectedIndex = capacity.toInt()
        fragment.showDeleteConfirmation()
    }
}
