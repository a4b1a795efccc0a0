/*
 * A no-argument callable that runs HolidayModeOnOffSuspendLambda on the smart-settings fragment's
 * lifecycle scope.
 */
package pump

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ResetDialogAction(
    private val fragment: PumpSmartSettingsFragment
) : () -> Unit {

    override fun invoke() {
        fragment.lifecycleScope.launch {
            HolidayModeOnOffSuspendLambda(fragment).run()
        }
    }
}
