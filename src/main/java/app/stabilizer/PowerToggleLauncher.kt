/*
 * Callback that, when invoked, makes the fragment run syncTemperatureFromState.
 */
package app.stabilizer

class PowerToggleLauncher(
    private val fragment: StabilizerStatusTabFragment
) : () -> Unit {
    override fun invoke() {
        fragment.syncTemperatureFromState()
    }
}
