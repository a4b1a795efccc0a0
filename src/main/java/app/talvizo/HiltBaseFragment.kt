/*
 * Supplies the dependency-injection plumbing for a BaseFragment subclass. It provides a lazily
 * built FragmentComponentManager, a component context wrapper that getContext returns and
 * inflation uses, Hilt's view model factory, and one-time member injection. Each onAttach overload
 * builds the wrapper first and then injects, so injected members exist before later lifecycle
 * callbacks. Injection casts this to TalviZoDetailsFragment, so only that subclass can be
 * injected.
 */
package app.talvizo

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltBaseFragment : BaseFragment(), GeneratedComponentManager<Any> {

    @Volatile
    private var componentManager: FragmentComponentManager? = null

    // Guards the lazy creation of the component manager.
    private val componentLock = Any()

    /**
     * Double-checked locking: the volatile field is read without the lock, and only a caller that
     * still finds it null inside the lock creates the manager, so all threads share one instance.
     */
    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    private var disableGetContextFix = false
    private var contextWrapper: ContextWrapper? = null

    /**
     * Built once per instance; later calls keep the first wrapper and the first flag value.
     */
    private fun initializeContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // FragmentGetContextFix.isFragmentGetContextFixDisabled is read only once, when the wrapper is first built.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * When detached, this returns null unless the fix is disabled. In that case it returns the
     * existing wrapper, or builds one.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeContextWrapper()
        return contextWrapper
    }

    private var injected = false
    open fun injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so injection runs at most once per instance. The
            // cast throws ClassCastException unless this is a TalviZoDetailsFragment.
            injected = true
            (generatedComponent() as TalviZoDetailsFragmentInjector)
                .injectTalviZoDetailsFragment(this as TalviZoDetailsFragment)
        }
    }

    /**
     * Inflation uses a clone of the parent inflater whose context is a component wrapper for this
     * fragment, not the parent inflater itself.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val superLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return superLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                superLayoutInflater,
                this
            )
        )
    }

    /**
     * View models fetched with the default factory go through Hilt's fragment factory, which wraps
     * the superclass factory as its delegate.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this, super.defaultViewModelProviderFactory
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeContextWrapper()
        injectIfNeeded()
    }

    /**
     * The check throws IllegalStateException when a wrapper already exists for a different
     * activity. A first attach passes because the wrapper is still null.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperActivity = contextWrapper
        check(
            wrapperActivity == null || FragmentComponentManager.findActivity(wrapperActivity) == activity
        ) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        initializeContextWrapper()
        injectIfNeeded()
    }

}
