/*
 * Adds Hilt field injection to a details fragment. Either onAttach overload builds the context
 * wrapper once and then calls injectIfNeeded, which asks the fragment component to inject this
 * instance a single time. getContext and onGetLayoutInflater then route the fragment's context,
 * and its views' context, through wrappers.
 */
package app.talvizo.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.demo.dashboard.talvizo.DemoTalviZoDetailsFragment
import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.Preconditions
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class InjectableDetailsFragment : TalviZoDetailsFragment() {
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

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // ensureContextWrapper never rebuilds an existing wrapper, so reattaching to a new
        // activity would keep one that points at the old activity. The check compares the stored
        // wrapper's activity by identity and fails if it differs.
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
            (generatedComponent() as DetailsFragmentComponent).injectDetails(
                this as DemoTalviZoDetailsFragment
            )
        }
    }
}
