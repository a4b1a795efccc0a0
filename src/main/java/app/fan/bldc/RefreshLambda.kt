/*
 * Callback that updates the dashboard knob from the fragment's data.
 */
package app.fan.bldc

class RefreshLambda(
        private val fragment: BldcDashboardFragment2
    ) : () -> Unit {
        override fun invoke() {
            fragment.updateKnobFromData()
        }
    }
