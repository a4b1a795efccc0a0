package app.fan.bldc

/**
 * "Yes" on the power confirmation: switches the power.
 */
class ScheduleDismissAction(
    private val f: BldcDashboardFragment2
) : () -> Unit {
    override fun invoke() {
        f.togglePower()
    }
}
