/*
 * Supplies the hosting activity's ViewModelStore, so view models are shared at activity scope.
 */
package heater.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val fragment: Fragment) : Function0<ViewModelStore> {
    override operator fun invoke() = this.fragment.requireActivity().viewModelStore
}
