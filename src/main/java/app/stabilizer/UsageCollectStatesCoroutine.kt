/*
 * Collects the view model's closed-tab flag into a DashboardFlagCollector only while the fragment
 * is at least STARTED, restarting that collection on each start.
 */
package app.stabilizer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class UsageCollectStatesCoroutine(
    val owner: StabilizerUsageTabFragment2
) {
    suspend fun collectStates() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            owner.viewModel.closedTabLoaded.collect(
                DashboardFlagCollector(owner)
            )
        }
    }
}
