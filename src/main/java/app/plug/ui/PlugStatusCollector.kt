package app.plug.ui

import androidx.lifecycle.whenStarted

class PlugStatusCollector(
    private val fragment: PlugStatusFragment
) {

    /**
     * Runs the flow collection inside whenStarted, building a new PlugStatusFlowCollector each time the
     * block runs.
     */
    suspend operator fun invoke() {
        // Collects the dashboard state within the fragment's lifecycle.
        fragment.whenStarted {
            PlugStatusFlowCollector(fragment)()
        }
    }
}
