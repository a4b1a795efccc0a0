/*
 * Gives DemoInverterSmartFragment a wrapped context and runs its injection on first attach. Both
 * onAttach overloads call super, then ensureContextWrapper, then injectIfNeeded.
 * ensureContextWrapper fills the wrapper and the flag only while the wrapper is still null.
 * getContext hands back that same cached wrapper, while onGetLayoutInflater clones the inflater
 * around a new wrapper on every call.
 */
package app.dashboard.coachmark

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.inverter2.InverterSmartFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix

/**
 * Only DemoInverterSmartFragment may extend this: injectIfNeeded casts to it and throws
 * ClassCastException for any other subclass.
 */
abstract class BaseHiltFragmentB : InverterSmartFragment() {

    private var contextWrapper: ContextWrapper? = null
    private var getContextFixDisabled = false
    /**
     * Set before the injector call, so it stays true even if that call throws, and a second
     * onAttach during one attach injects nothing.
     */
    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A reattach to a different activity fails here, because the wrapper from the first attach
        // is kept.
        contextWrapper?.let { existing ->
            check(FragmentComponentManager.findActivity(existing) == activity) {
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            }
        }
        ensureContextWrapper()
        injectIfNeeded()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectIfNeeded()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this))
    }

    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !getContextFixDisabled) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    override fun injectIfNeeded() {
        if (!injected) {
            injected = true
            (generatedComponent() as FragmentInjectorB).inject(this as DemoInverterSmartFragment)
        }
    }
}
