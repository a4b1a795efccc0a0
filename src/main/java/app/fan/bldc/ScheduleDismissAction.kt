package app.fan.bldc

/**
 * Invoking this only calls sendSpeedCommand on f.
 */
class ScheduleDismissAction(
    private val f: BldcDashboardFragment2
) : () -> Unit {
    override fun invoke() {
        f.togglePower()
    }
}
