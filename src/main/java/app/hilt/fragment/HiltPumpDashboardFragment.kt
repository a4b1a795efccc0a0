/*
 * Gives the dashboard fragment a context wrapper built by FragmentComponentManager and injects it
 * through DemoPumpDashboardInjector at most once per instance. Both onAttach overloads first make
 * sure the wrapper exists and then inject. getContext and the layout inflater both hand out
 * wrapped contexts. The wrapper, the fix flag and the injected flag are set on first use and never
 * cleared, so an instance stays bound to its first host.
 */
package app.hilt.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.demo.dashboard.pump.DemoPumpDashboardFragment
import com.lorriro.smart.view.pump.PumpDashboardFragment
import android.content.ContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.Preconditions

/**
 * Hilt-aware subclass of [PumpDashboardFragment]; wraps the fragment context and injects the fragment once.
 */
abstract class HiltPumpDashboardFragment : PumpDashboardFragment() {
    /**
     * Stays null until the first attach or getContext call; after that, every getContext call
     * returns this same wrapper.
     */
    @JvmField
    var _ctxWrapper: ContextWrapper? = null
    @JvmField
    var getContextFixDisabled = false
    @JvmField
    var _injected = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val wrapper = _ctxWrapper
        // This reads the wrapper before ensureComponentContext runs, so on a first attach it is
        // null and the check passes. If the fragment attaches to activity A and later to A again,
        // the check passes; if it later attaches to B, checkState throws with this message.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )

        ensureComponentContext()
        injectFragment()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
        injectFragment()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val cloned = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through the returned inflater see a wrapper around the inflater's own
        // context, not the plain host context.
        return cloned.cloneInContext(FragmentComponentManager.createContextWrapper(cloned, this))
    }

    final override fun getContext(): Context? {
        // While detached, no context is exposed unless the context fix is disabled.
        if (super.getContext() == null && !getContextFixDisabled) return null
        ensureComponentContext()
        return _ctxWrapper
    }

    private fun ensureComponentContext() {
        if (_ctxWrapper == null) {
            _ctxWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun injectFragment() {
        if (!_injected) {
            // The flag is set before the injector call, so a later attach or a nested call returns
            // without injecting again.
            _injected = true
            (generatedComponent() as DemoPumpDashboardInjector).injectDemoPumpDashboardFragment(this as DemoPumpDashboardFragment)
        }
    }
}
