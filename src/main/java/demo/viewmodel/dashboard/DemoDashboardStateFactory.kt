package demo.viewmodel.dashboard

import kotlinx.coroutines.flow.MutableStateFlow
import stabilizer2.StabilizerDashboardData

/**
 * Provides a state flow holding a dashboard state with default values.
 */
object DemoDashboardStateFactory : javax.inject.Provider<MutableStateFlow<StabilizerDashboardData>> {
    /**
     * Lets Java callers use createInitialState() without going through INSTANCE.
     */
    @JvmStatic
    fun createInitialState(): MutableStateFlow<StabilizerDashboardData> {
        // Each call returns a new flow, so no two callers share state.
        return MutableStateFlow(StabilizerDashboardData())
    }

    override fun get(): MutableStateFlow<StabilizerDashboardData> = createInitialState()
}
