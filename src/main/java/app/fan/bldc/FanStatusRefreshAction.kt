package app.fan.bldc

class FanStatusRefreshAction(private val fragment: BldcDashboardFragment2) : () -> Unit {
    override fun invoke() {
        // "Yes" on the power confirmation: switches the power.
        fragment.togglePower()
    }
}
