/*
 * Gives a plug dashboard fragment Hilt member injection. On attach it builds one context wrapper
 * tied to this fragment through FragmentComponentManager, then injects the component once.
 * getContext hands out that wrapper, and onGetLayoutInflater clones the base inflater into a fresh
 * wrapper, so views inflated here get the component's context.
 */
package app.dashboard.plug

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.demo.dashboard.plug.DemoPlugDashboardFragment
import com.lorriro.smart.view.plug.PlugDashboardFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class InjectablePlugFragment : PlugDashboardFragment() {
    private var contextWrapper: ContextWrapper? = null
    private var contextWrapperEnabled = false
    private var injected = false

    private fun initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // The flag is true when FragmentGetContextFix reports the fix disabled; getContext
            // then returns the wrapper even after the host context is gone.
            contextWrapperEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // On a second attach the existing wrapper must belong to this same activity, or check
        // throws IllegalStateException.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        initContextWrapper()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }


    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseLayoutInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return baseLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                baseLayoutInflater,
                this
            )
        )
    }

    override fun getContext(): Context? {
        // Returns null with no host context unless the flag above is true; otherwise the wrapper
        // is built on first use and reused after.
        return if (super.getContext() == null && !contextWrapperEnabled) {
            null
        } else {
            initContextWrapper()
            contextWrapper
        }
    }


    override fun inject() {
        // Both onAttach overloads land here, so the flag keeps inject from running twice.
        if (!injected) {
            injected = true
            (generatedComponent() as PlugDashboardComponent).inject((this as DemoPlugDashboardFragment))
        }
    }
}
