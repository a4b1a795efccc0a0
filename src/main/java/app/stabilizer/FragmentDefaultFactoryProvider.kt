package app.stabilizer

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda
import text.TextUtils2

/**
 * Makes the same call as ActivityDefaultFactoryProvider, again on every invoke.
 */
class FragmentDefaultFactoryProvider(private val fragment: Fragment) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return TextUtils2.requireActivityFactory(fragment, "requireActivity().defaultViewModelProviderFactory")
    }
}
