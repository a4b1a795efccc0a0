/*
 * Injects dependencies into the demo product settings screen and swaps its context for a wrapper
 * tied to this fragment. Attaching through either onAttach overload creates the wrapper if needed
 * and then injects, with a guard so this happens only once per instance. Later getContext calls
 * return the same wrapper. Because of the cast in inject, the concrete class must be
 * DemoProductSettingsFragment.
 */
package app.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.demo.myproducts.DemoProductSettingsFragment
import com.lorriro.smart.view.home.myproducts.ProductSettingsFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.Preconditions

abstract class BaseProductSettingsFragment : ProductSettingsFragment() {
    private var componentContext: ContextWrapper? = null
    private var getContextFixDisabled = false
    private var demoInjected = false
    /**
     * Only the first call creates the wrapper, and later calls keep it even if the host context
     * changes. For that reason onAttach(Activity) checks the activity before calling this method.
     */
    private fun injectContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) ===
                    activity, "onAttach called multiple times with different Context! Hilt " +
                    "Fragments should not be retained."
        )
        injectContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }

    override fun getContext(): Context? {
        // Returns null once detached unless the fix was recorded as disabled for this context, so
        // in the default case getContext() stays null after removal.
        return if (super.getContext() == null && !getContextFixDisabled) {
            null
        } else {
            injectContext()
            componentContext
        }
    }

    override fun inject() {
        if (!demoInjected) {
            demoInjected = true
            (generatedComponent() as ProductSettingsFragmentInjector).injectDemoProductSettingsFragment(this as DemoProductSettingsFragment)
        }
    }
}
