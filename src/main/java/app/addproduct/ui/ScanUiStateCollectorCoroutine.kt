/*
 * Runs scan UI state collection only while the fragment is at least STARTED, restarting it after
 * each stop and start.
 */
package app.addproduct.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductScanFragment

suspend fun AddProductScanFragment.collectScanUiState() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectScanUiStateInner()
    }
}
