/*
 * Adapts the delayed holiday-mode edit step to a no-argument callback; each invoke() starts a new
 * coroutine on the fragment's lifecycle scope and returns at once.
 */
package pump

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Launches [HolidayModeEditDelayedDismiss] in the fragment's lifecycle scope. */
class HolidayModeEditLaunchAction(
    private val fragment: PumpSmartSettingsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            HolidayModeEditDelayedDismiss(fragment).run()
        }
    }
}
