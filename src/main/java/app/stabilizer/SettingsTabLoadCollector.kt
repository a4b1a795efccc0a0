package app.stabilizer

import androidx.lifecycle.whenStarted
import app.state2.SessionState
import kotlinx.coroutines.CoroutineScope

/**
 * The smart/energy settings tab's load watch (launched by StabilizerSettingsTabFragment.onViewCreated): while the
 * tab is the current one (SessionState.Inactive), the progress dialog stays up until the tab's read list has been
 * answered (inactiveTabLoaded), as the scheduler tab does with its own flag.
 */
class SettingsTabLoadCollector(
    private val fragment: StabilizerSettingsTabFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.whenStarted {
            fragment.getViewModel().inactiveTabLoaded.collect { loaded ->
                if (fragment.getViewModel().tabStateFlow.value == SessionState.Inactive) {
                    if (loaded) fragment.progressDialog.dismiss() else fragment.progressDialog.updateTitle("")
                }
            }
        }
    }
}
