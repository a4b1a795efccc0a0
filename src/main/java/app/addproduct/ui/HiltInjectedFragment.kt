/*
 * Wires Hilt into a fragment by hand. On attach, it wraps the host context in a Hilt
 * FragmentContextWrapper, builds the fragment component on first use and injects the fragment
 * once. getContext and onGetLayoutInflater both hand out that wrapper, and the default ViewModel
 * factory is routed through Hilt's factory. The injection casts this to
 * AddProductConfigurationFragment, so that is the only subclass it can serve.
 */
package app.addproduct.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base fragment that performs Hilt field injection for [AddProductConfigurationFragment].
 */
abstract class HiltInjectedFragment : BaseFragment(), GeneratedComponentManager<Any> {

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    /**
     * A private lock object, so no outside code can synchronize on the same monitor.
     */
    private val componentLock = Any()
    /**
     * Both onAttach overloads can run for one attach; this flag limits injection to one call per
     * instance.
     */
    private var injected = false

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val fragmentContextWrapper = componentContext
        // A second attach is allowed only to the activity the existing wrapper was built for;
        // otherwise check throws IllegalStateException.
        check(fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) === activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        ensureComponentContext()
        if (!injected) {
            injected = true
            (generatedComponent() as FragmentInjector).injectFragment(this as AddProductConfigurationFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
        if (!injected) {
            injected = true
            (generatedComponent() as FragmentInjector).injectFragment(this as AddProductConfigurationFragment)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflating with a clone bound to the wrapper lets views inflated by this fragment reach
        // its Hilt component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * Creates the manager at most once under componentLock, then returns the component it holds.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Hilt's factory wraps the inherited one for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    /**
     * Created lazily by ensureComponentContext and reused afterwards; this class never clears it.
     */
    private var componentContext: ViewComponentManager.FragmentContextWrapper? = null

    /**
     * When true, getContext keeps returning the wrapper even after the base context has become
     * null.
     */
    private var isHiltContextWrapper = false

    override fun getContext(): Context? {
        // With no base context and the flag false, returns null as a detached fragment would.
        if (super.getContext() == null && !isHiltContextWrapper) return null
        ensureComponentContext()
        return componentContext
    }

    private fun ensureComponentContext() {
        if (componentContext == null) {
            // The wrapper is built from whatever base context exists at the first call and is kept
            // from then on.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            isHiltContextWrapper = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
