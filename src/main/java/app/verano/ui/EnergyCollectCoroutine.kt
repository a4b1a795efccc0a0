/*
 * Shows energy figures from the view model's dashboard state: while the fragment is started, each
 * emission fills three adapter rows with consumption and four text views with tariff and rates,
 * and a state with null energy changes nothing.
 */
package app.verano.ui

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.whenStarted
import com.lorriro.smartv2.R

/**
 * Collects the dashboard state and shows the energy consumption values.
 */
internal suspend fun energyCollectCoroutine(energyFragment: EnergyConsumptionFragment) {
    energyFragment.whenStarted {
        energyFragment.viewModel.dashboardStateFlow.collect { state ->
            val energy = state.copy().energy
            energy?.let {
                // Positions 0, 1 and 2 take total, weekly and monthly consumption through one
                // shared format.
                energyFragment.energyUsageAdapter.updateDescription(0, energyFragment.getString(R.string.verano_energy_consumption_value, it.totalConsumption))
                energyFragment.energyUsageAdapter.updateDescription(1, energyFragment.getString(R.string.verano_energy_consumption_value, it.weeklyConsumption))
                energyFragment.energyUsageAdapter.updateDescription(2, energyFragment.getString(R.string.verano_energy_consumption_value, it.monthlyConsumption))

                // Two of these fields are cast to AppCompatTextView, and the cast throws if the
                // layout gives them another type.
                with(energyFragment.binding) {
                    (passwordField as AppCompatTextView).text = energyFragment.getString(R.string.solar_tariff_value, it.tariff)
                    searchInfoText.text = energyFragment.getString(R.string.verano_rate, it.dailyRate)
                    helperText.text = energyFragment.getString(R.string.verano_rate, it.weeklyRate)
                    (ssidField as AppCompatTextView).text = energyFragment.getString(R.string.verano_rate, it.monthlyRate)
                }
            }
        }
    }
}
