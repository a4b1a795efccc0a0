package heater.ui

class HeaterSchedulerSwitchCoroutine(
        private val fragment: HeaterSchedulerTabFragment,
)
{
    suspend operator fun invoke()
    {
        // Only gives short haptic feedback; no switch state is changed here.
        fragment.vibrateDevice()
    }
}
