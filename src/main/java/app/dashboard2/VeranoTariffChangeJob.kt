/*
 * After a four-second wait, applies a new tariff to the dashboard's energy figures and marks the
 * screen as opened.
 */
package app.dashboard2

import app.state.SimpleState
import app.verano.model.VeranoEnergy
import kotlinx.coroutines.delay

class VeranoTariffChangeJob(private val viewModel: VeranoDashboardViewModel, private val tariff: Float) {
    suspend fun execute() {
        delay(4000)

        val energy = viewModel.dashboardStateFlow.value.energy
        if(energy != null){
            // Each rate is consumption times tariff, and dailyRate comes from totalConsumption: a
            // total of 10 at tariff 2.5 gives 25.
            val updatedEnergy = VeranoEnergy(
                totalConsumption = energy.totalConsumption,
                weeklyConsumption = energy.weeklyConsumption,
                monthlyConsumption = energy.monthlyConsumption,
                tariff = tariff,
                dailyRate = energy.totalConsumption * tariff,
                weeklyRate = energy.weeklyConsumption * tariff,
                monthlyRate = energy.monthlyConsumption * tariff
            )
            viewModel.dashboardState.value = viewModel.dashboardState.value.copy(energy = updatedEnergy)
        }

        // Runs whether or not energy was present, so a null energy still opens the screen.
        viewModel.setScreenState(SimpleState.ScreenOpened)
    }
}
