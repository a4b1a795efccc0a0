/*
 * Dialog callback for the scheduler fragment that only dismisses vgDialog.
 */
package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment

class SchedulerCloseAction(private val fragment: TalviZoSchedulerFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
