package app.fan.imagina

import com.lorriro.smart.view.fan.imagina.ImaginaDashboardFragment

/**
 * Finish the current activity and disconnect from the connected device
 * for imagina
 */
class FinishActivityAction(val fragment: ImaginaDashboardFragment) : () -> Unit {
    override fun invoke() {
        // Disconnect first so the device link is closed before the activity finishes.
        fragment.getViewModel().disconnect()
        fragment.requireActivity().finish()
    }
}
