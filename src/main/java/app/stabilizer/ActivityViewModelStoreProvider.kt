/*
 * Supplies the host activity's ViewModelStore, so ViewModels kept there are scoped to the
 * activity; it throws when detached.
 */
package app.stabilizer

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class ActivityViewModelStoreProvider(private val fragment: Fragment) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return fragment.requireActivity().viewModelStore
    }
}
