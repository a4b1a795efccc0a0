/*
 * Zero-argument function that returns the host activity's default ViewModel factory;
 * requireActivity throws if the fragment is detached.
 */
package app.stabilizer

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class ActivityDefaultFactoryProvider(private val fragment: Fragment) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
