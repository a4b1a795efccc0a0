package app.fan.bldc

class FanStatusRefreshAction(private val fragment: BldcDashboardFragment2) : () -> Unit {
    override fun invoke() {
        // A refresh only resends the speed command and reloads nothing else.
        fragment.togglePower()
    }
}
