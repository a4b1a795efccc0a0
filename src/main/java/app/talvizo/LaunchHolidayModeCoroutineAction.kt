package app.talvizo

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Launches [HolidayModeConfirmCoroutine] on the smart tab fragment's lifecycle scope.
 */
internal class LaunchHolidayModeCoroutineAction(
    private val smartTabFragment: TalviZoSmartTabFragment,
) : () -> Unit {
    override fun invoke() {
        // Launched on the fragment's lifecycle scope, so the coroutine is cancelled once the
        // fragment is destroyed.
        smartTabFragment.lifecycleScope.launch {
            app.talvizo.HolidayModeConfirmCoroutine(smartTabFragment).run()
        }
    }
}
