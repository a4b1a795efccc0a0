package app.fan.imagina

/**
 * Action to toggle the fan on or off for Imagina
 */
class ToggleIntelligentModeAction(val fragment: ImaginaStatusTabFragment) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            // Read before the state is replaced, so the new state and the command below both
            // follow the value from before this toggle.
            val fanEnabled = fanViewModel.dashboardState.value.isFanOn
            fanViewModel.dashboardState.value = fanViewModel.dashboardState.value.copy(
                isFanOn = !fanEnabled,
                fanMode =
                    // Turning the fan off resets the fan mode
                    if (fanEnabled) 0
                    else fanViewModel.dashboardState.value.fanMode
            )
            fanViewModel.sendCommand(
                if (fanEnabled) 2004
                else 2003,
                if (fanEnabled) "VF0"
                else "VF1"
            )
        }
    }
}
