/*
 * Renders each dashboard state emitted by the status tab's view model while the fragment is
 * started. Each emission is copied into the fragment's deviceState and logged. It then drives the
 * LED subtitle and toggle, the name layout's selection, the knob progress and enablement, and the
 * mode adapter's selected item. Because collection runs inside whenStarted, it pauses whenever the
 * fragment drops below the started state.
 */
package app.fan.imagina

import com.lorriro.smart.view.custom.VgKnobView

import androidx.lifecycle.whenStarted
import app.logging.Logger2
import com.lorriro.smartv2.R

internal class StatusDataUiJob(private val fragment: ImaginaStatusTabFragment) {

    suspend fun run(): Unit = fragment.whenStarted {
        with(fragment) {
            fanViewModel.dashboardStateFlow.collect {
                // The copy is stored on the fragment, so every later read of deviceState in this
                // block sees this emission.
                deviceState = it.copy()
                Logger2.d(ImaginaStatusTabFragment.CLASS_NAME, "dashboardData = $deviceState")
                // A null state and isLedOn false both take the off branch.
                if (deviceState?.isLedOn == true) {
                    with(binding) {

                        subtitleText.text = getString(R.string.on_)
                        subtitleText.setTextColor(resources.getColor(R.color.orange, null))
                        toggleSwitch.isSelected = true
                    }
                } else {
                    with(binding) {

                        subtitleText.text = getString(R.string.off_)
                        subtitleText.setTextColor(
                            resources.getColor(
                                R.color.time_unit_label_color,
                                null
                            )
                        )
                        toggleSwitch.isSelected = false
                    }
                }
                with(binding) {
                    deviceState?.let {
                        // A null state leaves the layout's selection unchanged.
                        nameLayout.isSelected = it.isFanOn
                    }
                    // fanSpeed becomes knob progress as a Float, so speed 3 gives 3.0f. A null
                    // speed leaves the knob where it was.
                    deviceState?.let { it.fanSpeed?.let { (nameInput as VgKnobView).setKnobProgress(it.toFloat()) } }
                    deviceState?.let {
                        it.fanMode?.let {
                            adapter.setSelectedId(
                                if (it == 4) {
                                    0
                                } else {
                                    it
                                }
                            )
                        }
                    }

                    (nameInput as VgKnobView).isKnobEnabled =
                        if (deviceState != null) deviceState!!.isFanOn else false
                    (nameInput as VgKnobView).isKnobEnabled =
                        !(if (deviceState != null) deviceState!!.isIntelligentMode else false)
                    // Clears enableClick on every item, reassigns the list and redraws the whole
                    // adapter. This runs again on each emission.
                    adapter.apply {
                        val list = items
                        list.forEach { it.enableClick = false }
                        items = list
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
