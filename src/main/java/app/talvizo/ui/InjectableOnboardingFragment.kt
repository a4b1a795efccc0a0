/*
 * Adds Hilt field injection to the status fragment used for onboarding, injecting it as
 * TalviZoOnboardingFragment. Each attach path first makes sure the context wrapper exists and then
 * calls injectIfNeeded, whose flag limits injection to one call per instance.
 */
package app.talvizo.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.talvizo.TalviZoStatusFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.Preconditions
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class InjectableOnboardingFragment : TalviZoStatusFragment() {
    var injected = false
    var contextChecked = false
    var contextWrapper: ContextWrapper? = null

    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun injectIfNeeded() {
        if (!injected) {
            // The flag flips before the component call, so if injection throws, a later attach
            // will not retry it.
            injected = true
            (generatedComponent() as OnboardingFragmentComponent).injectOnboarding(
                this as TalviZoOnboardingFragment
            )
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Runs after super.onAttach and before the wrapper is created, so it only sees a wrapper
        // left over from an earlier attach.
        val wrapper = contextWrapper
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        injectIfNeeded()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectIfNeeded()
    }

    override fun getContext(): Context? {
        // Returns null only when there is no base context and the fix flag is off. Otherwise the
        // wrapper is created on demand, so callers never receive the bare base context.
        return if (super.getContext() == null && !contextChecked) {
            null
        } else {
            ensureContextWrapper()
            contextWrapper
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).let {
            it.cloneInContext(FragmentComponentManager.createContextWrapper(it, this))
        }
    }
}
