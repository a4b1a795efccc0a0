/*
 * Keeps the energy settings screen in step with the dashboard state. While the fragment is
 * started, each dashboard snapshot is stored on the fragment and shows or hides the price views by
 * device country. It then refreshes prices and, when a limit is set and on, rebuilds the
 * energy-limit item's title, range labels and progress. The outer job only wraps the collection in
 * the started-lifecycle block, the inner job owns the collect call, and the updater holds all
 * per-emission logic.
 */
package app.stabilizer

import androidx.core.view.isVisible
import androidx.lifecycle.whenStarted
import app.dashboard2.StabilizerDashboardViewModel
import stabilizer2.StabilizerDashboardData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Represents a coroutine job responsible for collecting state flow updates received from
 * dashboard view model ([StabilizerDashboardViewModel]).
 *
 * This class is created to create separated class for launching Flow collectors for
 * ui-state management.
 */
class EnergySettingsStatesJob(private val fragment: EnergySettingsFragment) {

    /**
     * whenStarted runs the collection only while the fragment's lifecycle is at least STARTED,
     * pausing below it and cancelling on destroy.
     */
    suspend fun invokeSuspend() {
        fragment.whenStarted { EnergyFlowCollectJob(fragment).invokeSuspend() }
    }

    /**
     * Inner class for flow collectors.
     */
    class EnergyFlowCollectJob(private val fragment: EnergySettingsFragment) {

        suspend fun invokeSuspend() {
            val dashboardViewModel = fragment.dashboardViewModel

            // collect suspends here while the flow keeps emitting, so each snapshot reaches
            // EnergyPriceUpdater.emit in order.
            dashboardViewModel.dashboardStateView.collect(EnergyPriceUpdater(fragment))

            // Any collection bellow this point will not be executed.
        }

        /**
         * Flow collector class.
         */
        class EnergyPriceUpdater(private val fragment: EnergySettingsFragment) : FlowCollector<StabilizerDashboardData> {
            override suspend fun emit(value: StabilizerDashboardData) {

                val uiState = value.copy()
                // The snapshot goes on the fragment first, and the limit checks below read it back
                // through energyInfo rather than using value.
                fragment.energyInfo = uiState

                // price views and the divider are only shown for India
                if (fragment.dashboardViewModel.deviceInfo?.countryName == "India") {
                    fragment.binding.tvPriceLabel.isVisible = true
                    fragment.binding.tvTotalEnergyPrice.isVisible = true
                    fragment.binding.tvEnergySixDaysPrice.isVisible = true
                    fragment.binding.tvTotalEnergyPrice.isVisible = true
                    fragment.binding.clRsPerUnit.isVisible = true
                    fragment.binding.divider.isVisible = true
                } else {
                    fragment.binding.tvPriceLabel.isVisible = false
                    fragment.binding.tvTotalEnergyPrice.isVisible = false
                    fragment.binding.tvEnergySixDaysPrice.isVisible = false
                    fragment.binding.tvTotalEnergyPrice.isVisible = false
                    fragment.binding.clRsPerUnit.isVisible = false
                    fragment.binding.divider.isVisible = false
                }

                // Prices are refreshed on every emission, after the visibility toggle, whatever
                // the country.
                fragment.updateEnergyPrices()

                //update limit

                if (fragment.energyInfo!!.energyLimitUnit != null && fragment.energyInfo!!.energyLimitDuration != null) {
                    // The adapter's switch follows isEnergyLimitOn whenever both limit fields are
                    // set, but the item's text and progress are rebuilt below only when the limit
                    // is on.
                    fragment.energyInfo?.let { data ->
                        fragment.energyLimitAdapter.updateStatus(
                            status = null,
                            power = data.isEnergyLimitOn
                        )

                        if (data.isEnergyLimitOn) {
                            fragment.energyInfo?.let { data ->
                                var title = ""
                                var currentValue = ""
                                var targetValue = ""
                                var progress = 0

                                // The time branch needs a duration other than "999" and a
                                // non-blank remaining time; otherwise the unit branch runs, and if
                                // the unit is also "999" the item gets empty text and progress 0.
                                if (data.energyLimitDuration == "999" || data.energyLimitRemainingTime.isNullOrBlank()) {
                                    if (data.energyLimitUnit == "999") {
                                        title = ""
                                        currentValue = ""
                                        targetValue = ""
                                    } else {
                                        // Both raw strings are divided by 10: unit "50" and
                                        // remaining unit "25" give limit 5.0 and remaining 2.5, so
                                        // progress is 2.5 / 5.0 * 100 = 50.
                                        val remaining =
                                            data.energyLimitRemainingUnit!!.toFloat() / 10
                                        val limit =
                                            data.energyLimitUnit!!.toFloat() / 10
                                        title = fragment.formatEnergyLimitUnit(remaining)
                                        currentValue = fragment.formatEnergyLimitUnit(0f)
                                        targetValue = fragment.formatEnergyLimitUnit(limit)
                                        progress = (remaining / limit * 100).toInt()
                                    }

                                } else {
                                    // Remaining time is multiplied by 10, and duration is divided
                                    // by 10 then multiplied by 3600: remaining "270" gives 2700
                                    // and duration "15" gives 5400, so progress is 50.
                                    val remainingSec = data.energyLimitRemainingTime!!.toInt() * 10
                                    val alloacted =
                                        (data.energyLimitDuration!!.toFloat() / 10) * 60 * 60
                                    val tt = alloacted.toInt()
                                    title = fragment.formatEnergyLimitDuration(remainingSec)
                                    currentValue = fragment.formatEnergyLimitDuration(0)
                                    targetValue = fragment.formatEnergyLimitDuration(alloacted.toInt())
                                    progress = ((remainingSec.toFloat() / tt) * 100).toInt()
                                }

                                // Item 0 is updated, using the fragment's formatters, with 0 as
                                // the lower bound of both ranges.
                                fragment.energyLimitAdapter.updateEnergyItem(
                                    0,
                                    title,
                                    currentValue,
                                    targetValue,
                                    progress
                                )
                            }
                        }

                    }
                }
            }
        }
    }
}
