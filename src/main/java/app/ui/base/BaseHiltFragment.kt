/*
 * Adds Hilt context handling to MyProductsListFragment. On attach it makes one Hilt wrapper over
 * the host context and then injects through ProductLauncherFragmentInjector, once only. getContext
 * returns the stored wrapper, and the layout inflater is cloned over a fresh wrapper each time.
 * The contextWrapper and getContextFixDisabled fields are set together, once, and never cleared.
 */
package app.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import dagger.hilt.android.flags.FragmentGetContextFix
import app.myproducts.MyProductsListFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.Preconditions

abstract class BaseHiltFragment : MyProductsListFragment() {
    private var contextWrapper: ContextWrapper? = null
    /**
     * Read once, when the wrapper is made; true keeps getContext returning the wrapper after the
     * host context is gone.
     */
    private var getContextFixDisabled = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A retained fragment must not be re-attached to a different activity
        contextWrapper?.let {
            // Runs only when a wrapper is left over from an earlier attach; the activity it wraps
            // must equal the new one, or checkState throws IllegalStateException.
            Preconditions.checkState(
                FragmentComponentManager.findActivity(it) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
        }
        ensureContext()
        inject()
    }

    /**
     * AndroidX's onAttach(Context) also calls onAttach(Activity) when an activity hosts the
     * fragment, so ensureContext and inject must be repeat-safe.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // A new wrapper on every call; it is not stored in contextWrapper.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    override fun getContext(): Context? {
        // The wrapper is returned only while the host context exists or getContextFixDisabled was
        // set.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null
        }
        ensureContext()
        return contextWrapper
    }

    private fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun inject() {
        // The flag is checked and set before injecting, so the double onAttach path injects only
        // once.
        if (!injected) {
            injected = true
            (generatedComponent() as ProductLauncherFragmentInjector).injectProductLauncherFragment(this as ProductLauncherFragment)
        }
    }

}
