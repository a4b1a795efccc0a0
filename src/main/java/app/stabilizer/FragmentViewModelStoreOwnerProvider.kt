/*
 * Returns the host activity's default ViewModel creation extras on each call; requireActivity
 * throws if no activity is attached.
 */
package app.stabilizer

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentViewModelStoreOwnerProvider(private val fragment: Fragment) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
