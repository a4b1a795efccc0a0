/*
 * Stores the chosen index on the fragment, then asks it to confirm deletion.
 */
package app.stabilizer

class IntegerUpdateHandler(
    private val target: StabilizerSchedulerFragment
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        target.selectedIndex = p1
        target.showDeleteConfirmation()
    }
}
