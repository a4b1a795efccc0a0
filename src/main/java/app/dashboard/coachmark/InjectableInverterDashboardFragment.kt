/*
 * Adds Hilt-style injection to the inverter dashboard fragment. On attach, it wraps the host
 * context in a fragment component context, then injects once into the fragment as
 * DemoInverterDashboardFragment. getContext and the layout inflater both hand out that wrapper, so
 * views and callers resolve dependencies through the fragment component. ensureComponentContext
 * must run before inject, and the wrapper is built only once per fragment instance.
 */
package app.dashboard.coachmark

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.demo.dashboard.inverter.DemoInverterDashboardFragment
import com.lorriro.smart.view.inverter.InverterDashboardFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class InjectableInverterDashboardFragment : InverterDashboardFragment() {


    var contextWrapper: ContextWrapper? = null
    var injected: Boolean = false

    var getContextFixDisabled: Boolean = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A second attach must reach the same activity as the stored wrapper. Reattaching a
        // retained fragment to a new activity fails this check with IllegalStateException.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) {
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        }
        ensureComponentContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater in the wrapper lets inflated views see the fragment component's
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun getContext(): Context? {
        // While detached this returns null, unless the parent context was flagged through
        // FragmentGetContextFix.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null
        }
        ensureComponentContext()
        return contextWrapper
    }


    private fun ensureComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun inject() {
        // The flag makes injection run only once, even when onAttach is called more than once.
        if (!injected) {
            injected = true
            (generatedComponent() as InverterDashboardComponent)
                    .injectInverterDashboard(this as DemoInverterDashboardFragment)
        }
    }
}
