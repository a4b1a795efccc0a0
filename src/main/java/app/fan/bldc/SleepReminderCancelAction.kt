/*
 * Cancel callback: only dismisses the settings fragment's dialog, sending nothing.
 */
package app.fan.bldc

class SleepReminderCancelAction(private val fragment: BldcSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
