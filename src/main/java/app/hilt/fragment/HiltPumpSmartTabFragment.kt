/*
 * Wraps the smart tab fragment's context through FragmentComponentManager and injects it once
 * using DemoPumpSmartTabInjector. Attach calls flow through initContextWrapper, which builds the
 * wrapper lazily, and then through injectIfNeeded. getContext returns that shared wrapper, and
 * onGetLayoutInflater returns an inflater cloned into a new wrapper. The fields are never reset,
 * so a reattach keeps the first wrapper and skips injection.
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
import pump.PumpSmartTabFragment

abstract class HiltPumpSmartTabFragment : PumpSmartTabFragment() {
    /**
     * Built from super.getContext() at first use and kept for the fragment's lifetime.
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
        // If the stored wrapper resolves to a different activity from the one passed in, this
        // throws. A null wrapper or the same activity passes.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        injectIfNeeded()
    }

    /**
     * Unlike the Activity overload, this one does not check whether the new context matches the
     * old wrapper.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectIfNeeded()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return defaultLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(defaultLayoutInflater, this))
    }

    final override fun getContext(): Context? {
        // While detached, no context is exposed unless the context fix is disabled.
        return if (super.getContext() == null && !getContextFixDisabled) {
            null
        } else {
            initContextWrapper()
            // With the fix disabled and no base context, this still returns any wrapper made
            // during an earlier attach.
            contextWrapper
        }
    }

    private fun initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so a second attach returns at once without
            // injecting.
            injected = true
            val injector = generatedComponent() as DemoPumpSmartTabInjector
            // Fails with ClassCastException unless the concrete subclass is a DemoPumpSmartTabFragment.
            injector.injectDemoPumpSmartTabFragment(this as DemoPumpSmartTabFragment)
        }
    }
}
