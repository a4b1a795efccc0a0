/*
 * Resyncs the host fragment's temperature from its state when invoked.
 */
package app.stabilizer

class SettingsResetAction(private val host: StabilizerStatusTabFragment) : () -> Unit {

    override fun invoke() {
        host.syncTemperatureFromState()
    }
}
