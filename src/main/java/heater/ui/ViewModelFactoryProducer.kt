/*
 * Supplies the hosting activity's default view model factory; requireActivity throws if the
 * fragment is not attached.
 */
package heater.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke() = this.fragment.requireActivity().defaultViewModelProviderFactory
}
