/*
 * Supplies the hosting activity's default CreationExtras; requireActivity throws
 * IllegalStateException if the fragment is not attached.
 */
package heater.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(private val fragment: Fragment) : Function0<CreationExtras> {
    override operator fun invoke() = fragment.requireActivity().defaultViewModelCreationExtras
}
