/*
 * No-argument callback that runs HolidayModeConfirmCoroutine in the fragment's lifecycle scope,
 * which cancels it once that lifecycle is destroyed.
 */
package app.plug.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class HolidayModeLauncher(val fragment: PlugSmartTabFragment):()->Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            HolidayModeConfirmCoroutine(fragment).run()
        }
    }
}
