/*
 * Collects the dashboard view model's state stream while the status fragment is started and
 * reflects each DashboardData on its views. collectStates wraps collectDashboardStates in
 * whenStarted, and that function subscribes a DashboardStateCollector bound to the fragment. Each
 * emit stores a copy in the fragment's switchState and runs the view model's dashboard coroutine.
 * Unless a coach mark is showing, it then updates the power card, the node switch list and the
 * Wi-Fi icon, and launches a StatusTabRefreshJob.
 */
package app.talvizo

import androidx.lifecycle.whenStarted
import androidx.lifecycle.lifecycleScope
import app.logging.Logger2
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import talvizo.DashboardData

/**
 * whenStarted runs the block only while the lifecycle is at least STARTED and suspends it
 * otherwise, so views are not touched while the fragment is stopped.
 */
internal suspend fun TalviZoStatusFragment.collectStates() {
    whenStarted {
        collectDashboardStates()
    }
}

internal suspend fun TalviZoStatusFragment.collectDashboardStates() {
    getDashboardViewModel().run {
        // collect suspends for as long as the subscription lasts and passes every value to the
        // collector's emit in order.
        dashboardStateFlow.collect(DashboardStateCollector(this@collectDashboardStates))
    }
}

class DashboardStateCollector(val fragment: TalviZoStatusFragment) : FlowCollector<DashboardData> {
    override suspend fun emit(value: DashboardData) {
        fragment.run {

            // Later reads in this method go through switchState, so they see this copy rather than
            // the emitted object.
            switchState = value.copy()

            getDashboardViewModel().run { runDashboardCoroutine() }

            Logger2.debug("TalviZoStatusTabFragment", "dashboardData = $switchState")


            // While the coach mark is visible, the state is still stored and the view model
            // coroutine still runs, but no view changes.
            if (!coachMarkVisible) {

                switchState?.let { data ->
                    binding.cvPower.isSelected = data.isPowerOn
                }


                refreshSwitchList()
                switchState?.let { data ->

                    val nodesStates = listOf(
                        data.isNodeOnePowerOn,
                        switchState?.isNodeTwoPowerOn,
                        switchState?.isNodeThreePowerOn,
                        switchState?.isNodeFourPowerOn
                    )

                    val switchAdapter = switchAdapter
                    // item.code is read as 1-based, so code 1 reads index 0 (node one) and code 4
                    // reads index 3. A code outside 1..4 throws IndexOutOfBoundsException, and a
                    // null node state counts as not selected through == true.
                    switchAdapter.items.forEach { item ->
                        item.isSelected = nodesStates[item.code - 1] == true
                    }
                    switchAdapter.notifyDataSetChanged()
                }

                lifecycleScope.launch {
                    StatusTabRefreshJob(fragment)()
                }

                // Signal strength in dBm picks the wifi icon
                switchState?.wifiStrength?.toInt()?.let { strength ->
                    val wifiImage = when {
                        // Worked values: -40 picks ic_wifi_selected, -55 picks _3, -75 picks _2,
                        // -85 picks _1, and -89 or lower falls to ic_wifi.
                        strength >= -40 -> {
                            R.drawable.ic_wifi_selected
                        }

                        strength >= -60 -> {
                            R.drawable.ic_wifi_selected_3
                        }

                        strength >= -80 -> {
                            R.drawable.ic_wifi_selected_2
                        }

                        strength > -89 -> {
                            R.drawable.ic_wifi_selected_1
                        }

                        else -> {
                            R.drawable.ic_wifi
                        }
                    }

                    binding.ivConnectivity.setImageResource(wifiImage)
                }
            }
        }
    }
}
