package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment

internal class SchedulerIndexSetter(val fragment: TalviZoSchedulerFragment) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        fragment.selectedIndex = p1
        // The index is stored first so the confirmation acts on this slot.
        fragment.showDeleteConfirmation()
    }
}
