/*
 * Hand-wires Hilt support for the status tab fragment. The host context is wrapped once and handed
 * out by getContext(), and inflation goes through a newly wrapped clone. Both attach callbacks
 * build the wrapper and then call inject(), which uses TimerComponentInjector and casts the
 * fragment to OnboardingFragment.
 */
package app.heater.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix
import heater.ui.HeaterStatusTabFragment

abstract class HiltFragmentBaseD protected constructor() : HeaterStatusTabFragment() {
    private var androidxContextWrapper: android.content.ContextWrapper? = null
    private var hasHiltContext = false
    private var injected = false

    private fun ensureContextWrapper() {
        if (androidxContextWrapper == null) {
            androidxContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    override fun getContext(): Context? {
        // Before any attach the wrapper is still null and the flag false, so this returns null
        // rather than building a wrapper from a missing context.
        if (super.getContext() == null && !hasHiltContext) {
            return null
        }
        ensureContextWrapper()
        return androidxContextWrapper
    }

    override fun onAttach(activity: Activity) {
        // ensureContextWrapper() reads super.getContext() with !!, so it must follow
        // super.onAttach, which attaches the base context.
        super.onAttach(activity)
        val wrapper = androidxContextWrapper
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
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
        val cloned = baseInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(baseInflater, this)
        )
        return cloned
    }

    /** Injects @Inject field members via Hilt, once */
    override fun inject() {
        if (!injected) {
            // The flag is set before the casts, so injection is attempted at most once even if it
            // throws.
            injected = true
            val componentInjector = generatedComponent() as TimerComponentInjector
            componentInjector.inject(this as OnboardingFragment)
        }
    }
}
