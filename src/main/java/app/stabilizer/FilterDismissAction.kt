/*
 * When invoked, closes the reminder fragment's vgDialog and does nothing else.
 */
package app.stabilizer

import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment

class FilterDismissAction(
    private val fragment: StabilizerAcFilterReminderFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
