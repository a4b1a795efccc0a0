package app.stabilizer

import app.util.handleSwitchClick

class SchedulerSwitchJob(private val fragment: StabilizerSchedulerFragment) {
    /**
     * Suspending wrapper that hands the scheduler fragment to handleSwitchClick.
     */
    suspend fun invokeSuspend() {
        handleSwitchClick(fragment)
    }
}
