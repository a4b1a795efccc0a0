/*
 * Adds Hilt field injection to a scheduler fragment, injecting it as DemoTalviZoSchedulerFragment.
 * The attach callbacks build a single context wrapper and inject once through the fragment
 * component. After that, getContext returns that wrapper, and layout inflaters are cloned onto
 * fresh wrappers.
 */
package app.talvizo.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoSchedulerFragment
import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.Preconditions
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class InjectableSchedulerFragment : TalviZoSchedulerFragment() {
    var injected = false
    var contextWrapper: ContextWrapper? = null
    var contextChecked = false

    /**
     * Ensure the context wrapper.
     */
    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * The Activity overload also checks that the fragment is not being attached to a different
     * activity; the Context overload below does the same setup without that check.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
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
        // Example: after detach, super.getContext() is null. With contextChecked false this
        // returns null; with it true, it still returns the wrapper built at attach.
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

    override fun injectIfNeeded() {
        // The guard makes the component call idempotent across both attach overloads.
        if (!injected) {
            injected = true
            (generatedComponent() as SchedulerFragmentComponent).injectScheduler(
                this as DemoTalviZoSchedulerFragment
            )
        }
    }
}
