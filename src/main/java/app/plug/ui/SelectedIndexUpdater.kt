package app.plug.ui

/**
 * Stores the chosen index on the fragment, then calls confirmDeleteSchedule.
 */
internal class SelectedIndexUpdater(
    private val fragment: PlugSchedulerTabFragment
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Set before the call so confirmDeleteSchedule sees this index.
        fragment.selectedIndex = index
        fragment.confirmDeleteSchedule()
    }
}
