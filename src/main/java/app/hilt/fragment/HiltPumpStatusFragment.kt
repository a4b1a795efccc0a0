/*
 * Gives the pump status fragment a component-bound context wrapper and runs DemoPumpStatusInjector
 * on it once. Both onAttach overloads call initContextWrapper and then injectOnce, in that order.
 * getContext lazily returns the same componentContext. onGetLayoutInflater hands out an inflater
 * cloned into a fresh wrapper on every call. The Activity overload also rejects a reattach to an
 * activity other than the one behind componentContext.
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
import pump.PumpStatusFragment

abstract class HiltPumpStatusFragment : PumpStatusFragment() {
    @JvmField
    var componentContext: ContextWrapper? = null
    @JvmField
    var getContextFixDisabled = false
    /**
     * Guards injectOnce; it stays true after the first injection, even across later detach and
     * attach cycles.
     */
    @JvmField
    var isInjected = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        // For example, if componentContext was built over activity A, attaching to A again passes,
        // while attaching to B throws with this message.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        injectOnce()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectOnce()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views get a context that wraps the inflater's own context, separate from
        // componentContext.
        return defaultLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(defaultLayoutInflater, this))
    }

    final override fun getContext(): Context? {
        // While detached, no context is exposed unless the context fix is disabled.
        return if (super.getContext() == null && !getContextFixDisabled) {
            null
        } else {
            initContextWrapper()
            // When the fix is disabled and the fragment is detached, this returns the wrapper
            // created on an earlier attach.
            componentContext
        }
    }

    private fun initContextWrapper() {
        // Built on first use; the wrapper and getContextFixDisabled then stay fixed for this instance.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun injectOnce() {
        if (!isInjected) {
            // The flag is marked before the injector call, so a reentrant or repeated call skips
            // injection.
            isInjected = true
            val injector = this.generatedComponent() as DemoPumpStatusInjector
            injector.injectDemoPumpStatusFragment(this as DemoPumpStatusFragment)
        }
    }
}
