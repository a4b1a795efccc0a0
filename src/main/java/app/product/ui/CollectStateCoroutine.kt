/*
 * Collects the fragment view model's state stream into a StateEventCollector while the fragment is
 * at least started.
 */
package app.product.ui

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.configuration.IrisConfigurationFragment

suspend fun collectState(fragment: IrisConfigurationFragment){
    fragment.whenStarted {
        fragment.configViewModel.stateSource.collect(StateEventCollector(fragment))
    }
}
