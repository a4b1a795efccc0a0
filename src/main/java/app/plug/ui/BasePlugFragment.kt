/*
 * Wires a plug fragment into Hilt by hand. Each attach first builds a component context wrapper
 * around the host context, then injects the fragment once through a lazily created
 * FragmentComponentManager. getContext and the layout inflater both hand out that wrapper, so
 * lookups and inflated views see the fragment's component. The ViewModel factory is routed through
 * Hilt's default fragment factory.
 */
package app.plug.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.plug.PlugDashboardFragment
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class BasePlugFragment: BaseFragment(), GeneratedComponentManager<Any> {

    /**
     * Created on the first initializeComponentContext call and never cleared here, so it keeps
     * pointing at the first attached context.
     */
    private var contextWrapper: ContextWrapper? = null

    /** Whether to disable the fix handled in [getContext].  */
    private var disableGetContextFix: Boolean = false

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()
    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A second attach is allowed only if it resolves to the same activity the existing wrapper
        // was built from; a different activity fails the check with IllegalStateException.
        check(
            (contextWrapper == null) ||
                    (FragmentComponentManager.findActivity(
                        contextWrapper
                    ) == activity)
        ) {
            ("onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained.")
        }
        // Both steps guard themselves with flags, so when the framework runs both onAttach
        // overloads the wrapper is still built once and injection still happens once.
        initializeComponentContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater onto a wrapper for this fragment, so inflated views get the
        // fragment's component context rather than the activity's.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                inflater,
                this
            )
        )
    }

    override fun generatedComponent(): Any? {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second null check inside the lock stops two racing threads from each creating one.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    override fun getContext(): Context? {
        // While detached this returns null, unless FragmentGetContextFix reported the fix as
        // disabled. In that case the wrapper is returned even without a base context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return contextWrapper
    }

    /**
     * Only the first call does any work; both the wrapper and the fix flag are taken from the base
     * context present at that moment.
     */
    fun initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(
                super.getContext(), this
            )
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(
                super.getContext()
            )
        }
    }

    /**
     * Injection runs only once per instance, and the cast requires the instance to be a
     * PlugDashboardFragment, otherwise it throws ClassCastException.
     */
    open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as PlugDashboardFragmentInjector).`injectBasePlugFragment`(this as PlugDashboardFragment)
        }
    }

}
