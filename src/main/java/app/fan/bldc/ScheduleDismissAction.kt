package app.fan.bldc

/**
 * "Yes" on the power confirmation: switches the power.
 */
class ScheduleDismissAction(
    private val fragment: BldcDashboardFragment2
) : () -> Unit {
    override fun invoke() {
        fragment.togglePower()
    }
}
