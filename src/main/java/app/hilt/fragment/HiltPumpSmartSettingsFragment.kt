/*
 * Wraps the smart settings fragment's context in a FragmentComponentManager wrapper and performs
 * member injection once via DemoPumpSmartSettingsInjector. Each onAttach overload calls
 * initContextWrapper and then injectIfNeeded. getContext and onGetLayoutInflater expose wrapped
 * contexts from then on. State lives in three fields that are only ever moved away from their
 * initial values.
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
import pump.PumpSmartSettingsFragment

abstract class HiltPumpSmartSettingsFragment : PumpSmartSettingsFragment() {
    @JvmField
    var contextWrapper: ContextWrapper? = null
    @JvmField
    var getContextFixDisabled = false
    /**
     * Flips to true on the first injectIfNeeded call and is never reset, so detaching and
     * reattaching does not inject again.
     */
    @JvmField
    var injected = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A second onAttach with a different activity from the one behind the stored wrapper
        // throws here. The same activity, or a first attach with no wrapper yet, passes.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        injectIfNeeded()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectIfNeeded()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater is wrapped again on each call; it does not reuse contextWrapper.
        return defaultLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(defaultLayoutInflater, this))
    }

    final override fun getContext(): Context? {
        // While detached, no context is exposed unless the context fix is disabled.
        return if (super.getContext() == null && !getContextFixDisabled) {
            null
        } else {
            initContextWrapper()
            // When the fix is disabled, a detached fragment still returns the wrapper kept from
            // its earlier attach.
            contextWrapper
        }
    }

    /**
     * Only the first call builds the wrapper and fixes getContextFixDisabled from that attach's context.
     */
    private fun initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun injectIfNeeded() {
        if (!injected) {
            // The flag is set before the cast and the injector call run.
            injected = true
            val tag = generatedComponent() as DemoPumpSmartSettingsInjector
            tag.injectDemoPumpSmartSettingsFragment(this as DemoPumpSmartSettingsFragment)
        }
    }
}
