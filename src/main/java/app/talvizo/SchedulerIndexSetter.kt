/*
 * Records the tapped index as the fragment's selection before calling showDeleteConfirmation, so
 * the selection is already set when that runs.
 */
package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment

internal class SchedulerIndexSetter(val fragment: TalviZoSchedulerFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.selectedIndex = index
        fragment.showDeleteConfirmation()
    }
}
