/*
 * Starts scan-state collection that runs only while the fragment is at least started.
 */
package app.addproduct.ui

import androidx.lifecycle.whenStarted

class InverterUiStateCollector(
    private val fragment: InverterDataFragment
) {

    suspend fun collect() {
        fragment.whenStarted {
            ProductStateCollector(fragment).collect()
        }
    }
}
