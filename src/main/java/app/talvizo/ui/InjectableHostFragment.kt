/*
 * Adds Hilt field injection to the tab host fragment, with TalviZoHostFragment as the concrete
 * type it injects. Attach builds the context wrapper and injects once. After that, getContext and
 * onGetLayoutInflater hand out wrapped contexts.
 */
package app.talvizo.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.talvizo.TalviZoSmartTabFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.Preconditions
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class InjectableHostFragment : TalviZoSmartTabFragment() {
    var injected = false
    var contextWrapper: ContextWrapper? = null
    var contextChecked = false

    /**
     * Builds the wrapper from the base context only the first time; later calls keep it. The fix
     * flag is read in the same step, so the two fields always change together.
     */
    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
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
        return if (super.getContext() == null && !contextChecked) {
            null
        } else {
            ensureContextWrapper()
            contextWrapper
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // A new wrapper is made around the inflater's own context on every call, rather than
        // reusing contextWrapper, so views inflated by the returned inflater get a context wrapped
        // for this fragment.
        return super.onGetLayoutInflater(savedInstanceState).let {
            it.cloneInContext(FragmentComponentManager.createContextWrapper(it, this))
        }
    }

    override fun injectIfNeeded() {
        if (!injected) {
            injected = true
            (generatedComponent() as HostFragmentComponent).injectHost(
                this as TalviZoHostFragment
            )
        }
    }
}
