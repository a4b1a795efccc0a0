package app.plug.ui

import androidx.lifecycle.y_2

class PlugStatusCollector(
    private val fragment: PlugStatusTabFragment
) {

    /**
     * Runs the flow collection inside y_2.a, building a new PlugStatusFlowCollector each time the
     * block runs.
     */
    suspend operator fun invoke() {
        // Collects the dashboard state within the fragment's lifecycle.
        y_2.a(fragment) {
            PlugStatusFlowCollector(fragment)()
        }
    }
}
