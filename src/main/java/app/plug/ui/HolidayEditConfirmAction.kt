/*
 * Callback that runs the fragment's suspending holiday-mode confirmation in a coroutine tied to
 * the fragment's lifecycle.
 */
package app.plug.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class HolidayEditConfirmAction(private val fragment: PlugSmartTabFragment):()->Unit {

    override fun invoke() {
        fragment.lifecycleScope.launch {
            fragment.holidayModeConfirm()
        }
    }
}
