/*
 * Binds the scheduler tab fragment to a context wrapper from FragmentComponentManager and injects
 * it through DemoPumpSchedulerTabInjector a single time. Control runs from either onAttach
 * overload into ensureComponentContext and then injectFragment. getContext reuses the same lazily
 * built wrapper. onGetLayoutInflater wraps each inflater it returns. Only the Activity overload
 * checks that a reattach targets the same activity the wrapper was first built for.
 */
package app.hilt.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.content.ContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.Preconditions
import pump.PumpSchedulerTabFragment

abstract class HiltPumpSchedulerTabFragment : PumpSchedulerTabFragment() {
    /**
     * Shared by getContext and both onAttach overloads; it is created once and then reused by all
     * of them.
     */
    @JvmField
    var contextWrapper: ContextWrapper? = null
    @JvmField
    var getContextFixDisabled = false
    @JvmField
    var injected = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // If the wrapper was built over activity A, a reattach to A passes and one to any other
        // activity throws. While the wrapper is still null, the check passes unconditionally.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        // The check must run before this call, because this call would fill the wrapper and hide
        // the first-attach case.
        ensureComponentContext()
        injectFragment()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
        injectFragment()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Each call clones a new inflater whose context wraps that inflater's context together
        // with this fragment.
        return defaultLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(defaultLayoutInflater, this))
    }

    final override fun getContext(): Context? {
        // While detached, no context is exposed unless the context fix is disabled.
        return if (super.getContext() == null && !getContextFixDisabled) {
            null
        } else {
            ensureComponentContext()
            contextWrapper
        }
    }

    private fun ensureComponentContext() {
        // The first call fixes both the wrapper and getContextFixDisabled; later attaches keep them.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun injectFragment() {
        if (!injected) {
            // The flag is marked before injecting, so repeat attaches skip this block.
            injected = true
            val injector = generatedComponent() as DemoPumpSchedulerTabInjector
            // Throws ClassCastException unless the concrete subclass is a DemoPumpSchedulerTabFragment.
            injector.injectDemoPumpSchedulerTabFragment(this as DemoPumpSchedulerTabFragment)
        }
    }
}
