/*
 * Adds Hilt field injection to a schedule-creation fragment. On attach it builds a context wrapper
 * tied to this fragment, checks that the fragment is not being attached to a different activity,
 * and then injects once through the fragment component. getContext hands out the cached wrapper,
 * and each layout inflater is cloned onto a new wrapper, so both the fragment and its inflated
 * views see a wrapped context.
 */
package app.talvizo.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoCreateScheduleFragment
import com.lorriro.smart.view.talvizo.TalviZoCreateScheduleFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.Preconditions
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class InjectableCreateScheduleFragment : TalviZoCreateScheduleFragment() {
    /**
     * Set before the component call, so a repeated onAttach on the same instance does not inject a
     * second time.
     */
    var injected = false
    var contextWrapper: ContextWrapper? = null
    var contextChecked = false

    /**
     * Ensure the context wrapper.
     */
    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // When this flag is true, getContext keeps returning the cached wrapper even after the
            // base context is gone.
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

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
        // Before attach, or after detach with the flag false, there is no base context, and null
        // is returned instead of a stale wrapper.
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
        if (!injected) {
            injected = true
            (generatedComponent() as CreateScheduleFragmentComponent).injectCreateSchedule(
                this as DemoTalviZoCreateScheduleFragment
            )
        }
    }
}
