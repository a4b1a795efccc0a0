/*
 * Injects DemoInverterUsageFragment and wraps its context on first attach. Each onAttach overload
 * calls super, then ensureContextWrapper, then inject, so the wrapper and its flag exist before
 * the injector runs. getContext hands out that stored wrapper. onGetLayoutInflater clones its
 * inflater around a wrapper it builds each time and does not keep.
 */
package app.dashboard.coachmark

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.inverter2.InverterUsageFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix

/**
 * Only DemoInverterUsageFragment may extend this: injectIfNeeded casts to it and throws ClassCastException
 * for any other subclass.
 */
abstract class BaseHiltFragmentH : InverterUsageFragment() {

    /**
     * Set once and never cleared, so it still holds the first host after a detach.
     */
    private var componentContext: ContextWrapper? = null
    private var getContextFixDisabled = false
    private var isInjected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Reattaching to any other activity fails here with IllegalStateException; the same
        // activity passes.
        componentContext?.let { existing ->
            check(FragmentComponentManager.findActivity(existing) == activity) {
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            }
        }
        ensureContextWrapper()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this))
    }

    private fun ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // When the host context is null and the flag is unset, callers get null, as for a plain
        // fragment.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null
        }
        ensureContextWrapper()
        return componentContext
    }

    override fun inject() {
        // Flag goes up before the injector call, so injection cannot repeat.
        if (!isInjected) {
            isInjected = true
            (generatedComponent() as FragmentInjectorH).inject(this as DemoInverterUsageFragment)
        }
    }
}
