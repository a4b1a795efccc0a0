/*
 * Callback form of the holiday-mode confirmation: every invoke() launches
 * confirmHolidayModeCoroutine() on the fragment's lifecycle scope and returns without waiting.
 */
package pump

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Launches [ConfirmHolidayModeCoroutine] in the fragment's lifecycle scope. */
class HolidayModeLaunchAction(
    private val fragment: PumpSmartSettingsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            fragment.confirmHolidayModeCoroutine()
        }
    }
}
