/*
 * Keeps the fan dashboard in step with the view model's config state while the fragment is at
 * least STARTED. Each emitted config is copied into dashboardData. Unless a coach mark is showing,
 * it then drives the power icon, reverse mode, knob enablement and label colours, LED status and
 * Wi-Fi icon. For INSIGHT products it also sets the knob's LED count and may send a wind-speed
 * command back. Every such emission ends by launching refreshUiCoroutine.
 */
package app.fan.bldc

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.dashboard2.BldcFanDashboardViewModel
import app.logging.Logger2
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Suspends until the fragment is destroyed; repeatOnLifecycle cancels collection below STARTED and
 * restarts it on return, so the current value is collected again.
 */
internal suspend fun collectFanStatusStates(fragment: BldcDashboardFragment2) =
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        with(fragment) {
            // Collect dashboard data
            dashboardViewModel.configStateFlow.collect { data ->
                //  Always update dashboardData
                dashboardData = data.copy()
                Logger2.debug("BldcDashboardFragment2", "dashboardData = $dashboardData")

                // Skip further UI updates during coach mark visibility
                if (coachMarkVisible)  {
                    // Only this emission's UI work is skipped; collection continues, and
                    // dashboardData is already current when the coach mark goes away.
                    return@collect
                }

                // ===== Update Power State UI =====
                updateLedState()
                dashboardData?.let {
                    val wm = if (it.isPowerOn) {

                        R.drawable.img_power_on

                    } else {
                        R.drawable.img_power_off

                    }
                    binding.ivPower.setImageResource(wm)
                }

                // ===== Update Mode Selection UI =====
                updateKnobFromData()
                // Only the first character of fanReverseMode is read; a null or empty string
                // leaves the reverse icon and knob untouched here.
                val reverseMode = dashboardData?.fanReverseMode?.firstOrNull()
                if (reverseMode != null) {
                    if (reverseMode == '1') {
                        setKnobEnabled(false)
                        adapter.notifyDataSetChanged()
                        binding.ivReverseMode.isSelected = true
                    } else binding.ivReverseMode.isSelected = false
                }

                // Determine if controls should be enabled
                val powerOn = dashboardData?.isPowerOn == true
                // Mode '1' or '4' as the first character of fanModes counts as cooling or heating;
                // any other or missing mode disables the knob.
                val isCoolingOrHeating =
                    (dashboardData?.fanModes?.firstOrNull() == '1') || (dashboardData?.fanModes?.firstOrNull() == '4')
                val reverseOn = dashboardData?.fanReverseMode?.firstOrNull() == '1'

                // This overrides the earlier setKnobEnabled(false), so the knob is enabled only
                // with power on, mode '1' or '4', and reverse not '1'.
                setKnobEnabled(powerOn && isCoolingOrHeating && !reverseOn)

                if (!powerOn) {
                    adapter.notifyDataSetChanged()
                }

                // Update speed UI colors
                if (!binding.fanSpeedKnob.isKnobEnabled) {
                    binding.tvSpeedLabel.setTextColor(
                        resources.getColor(
                            R.color.fan_speed_knob_thin_line_color, null
                        )
                    )
                    binding.tvMinLabel.setTextColor(
                        resources.getColor(
                            R.color.fan_speed_knob_thin_line_color, null
                        )
                    )
                } else {
                    binding.tvSpeedLabel.setTextColor(resources.getColor(R.color.white_9ea7ac, null))
                    binding.tvMinLabel.setTextColor(resources.getColor(R.color.white_9ea7ac, null))
                }

                // ===== Update LED Status UI =====
                if (dashboardData?.isLedOn == true) {
                    binding.tvLedOnOffStatus.text = getString(R.string.on_)
                    binding.tvLedOnOffStatus.setTextColor(
                        resources.getColor(
                            R.color.orange,
                            null
                        )
                    )
                    binding.ivLedMode.isSelected = true
                } else {
                    binding.tvLedOnOffStatus.text = getString(R.string.off_)
                    binding.tvLedOnOffStatus.setTextColor(
                        resources.getColor(
                            R.color.time_unit_label_color,
                            null
                        )
                    )
                    binding.ivLedMode.isSelected = false
                }

                // ===== WiFi Signal Strength UI =====
                dashboardData?.wifiStrength?.toInt()?.let { strength ->
                    val resId = when {
                        // Thresholds descend and the first match wins: -50 gives the _3 icon, -85
                        // the _1 icon, and -89 or below the plain icon.
                        strength >= -40 -> R.drawable.ic_wifi_selected   // Excellent
                        strength >= -60 -> R.drawable.ic_wifi_selected_3 // Good
                        strength >= -80 -> R.drawable.ic_wifi_selected_2 // Fair
                        strength > -89 -> R.drawable.ic_wifi_selected_1 // Weak
                        else -> R.drawable.ic_wifi                       // No signal
                    }
                    binding.ivConnectivity.setImageResource(resId)
                }

                // For Insight products, update LED count for knob UI
                if (dashboardViewModel.deviceInfo?.let { it.productName?.contains("INSIGHT") == true }!!) {
                    // Only the first character counts: '1' to '6' give that number, and a null,
                    // blank or other value gives 0, so "3x" yields 3.
                    val count = dashboardData?.ledCount?.let { ledStr ->
                        if (ledStr.isNullOrBlank()) 0
                        else when (ledStr.first()) {
                            '1' -> 1
                            '2' -> 2
                            '3' -> 3
                            '4' -> 4
                            '5' -> 5
                            '6' -> 6
                            else -> 0
                        }
                    } ?: 0
                    binding.fanSpeedKnob.setOnLedCount(count)

                    //Sync knob LED logic
                    val fanSpeed = dashboardViewModel.configStateFlow.value.fanSpeed
                    var ledCount: Int? = null
                    // These reads take the flow's current value, not the emitted data; speed "99"
                    // becomes 98, "40" becomes 41, and a null speed leaves ledCount null.
                    ledCount = if (dashboardViewModel.configStateFlow.value.fanSpeed == "99") {
                        fanSpeed?.toInt()?.minus(1)
                    } else {
                        fanSpeed?.toInt()?.plus(1)
                    }

                    // Sent only when the reported LED count is "0" and power is on; speedLevel
                    // receives ledCount, or 0 when null.
                    if (dashboardViewModel.configStateFlow.value.ledCount == "0" && dashboardViewModel.configStateFlow.value.isPowerOn) {
                        val count = BldcFanDashboardViewModel.speedLevel(ledCount ?: 0)
                        dashboardViewModel.sendWindSpeed(
                            count.toString(), ledCount.toString()
                        )
                    }

                }

                // Runs in lifecycleScope, outside the repeatOnLifecycle block, so it does not
                // delay the next emission and is not cancelled when the fragment stops.
                lifecycleScope.launch {
                    refreshUiCoroutine(fragment)
                }
            }
        }
    }
