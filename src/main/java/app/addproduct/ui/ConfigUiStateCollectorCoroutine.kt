/*
 * Collects configuration UI state while the fragment is at least STARTED, restarting collection on
 * each new start and cancelling it when stopped.
 */
package app.addproduct.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment

suspend fun AddProductConfigurationInstructionFragment.collectConfigUiState() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectConfigUiStateInner()
    }
}
