/*
 * Injects dependencies into an IrisConfigurationFragment. A FragmentComponentManager, created on
 * first demand, owns the component. A context wrapper stands in for the fragment's context and for
 * its inflater's context. Each attach first makes sure the wrapper exists, then casts the
 * component to IrisConfigurationFragmentInjector and injects the fragment. A flag stops a second
 * injection within the same instance.
 */
package app.product.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

/**
 * The casts in onAttach require the concrete subclass to be IrisConfigurationFragment.
 */
abstract class IrisConfigurationFragmentBase : BaseFragment(), GeneratedComponentManager<Any?> {
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    var injected = false
    var disableGetContextFix = false
    /**
     * Lazily creates the manager with double-checked locking. The volatile read avoids the lock
     * after the first creation, and the second check stops two threads from each building one.
     */
    final override fun generatedComponent(): Any? {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // The !! relies on the field having been assigned by this call or an earlier one.
        return componentManager!!.generatedComponent()
    }

    /**
     * Created once and then shared, so a fragment moved to another activity would still refer to
     * the first one.
     */
    var componentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater receive the wrapped context rather than the raw
        // one.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                inflater,
                this
            )
        )
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A null wrapper means this is the first attach; otherwise the wrapper's activity must
        // equal the new one or checkState throws.
        val wrapperActivity = componentContextWrapper == null || FragmentComponentManager.findActivity(
            componentContextWrapper
        ) == activity
        Preconditions.checkState(
            wrapperActivity,
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained."
        )
        initInjection()
        // The Context overload in AndroidX invokes this overload too, and this guard means only
        // the first of them performs injection.
        if (!injected) {
            injected = true
            (generatedComponent() as IrisConfigurationFragmentInjector)
                .injectIrisConfigurationFragment(this as IrisConfigurationFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initInjection()
        if (!injected) {
            injected = true
            (generatedComponent() as IrisConfigurationFragmentInjector)
                .injectIrisConfigurationFragment(this as IrisConfigurationFragment)
        }
    }

    /**
     * Must run after the fragment has a host, since both the wrapper and the flag are built from
     * super.getContext.
     */
    fun initInjection() {
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(
                super.getContext(),
                this
            ) as ViewComponentManager.FragmentContextWrapper
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(
                super.getContext()
            )
        }
    }

    final override fun getContext(): Context? {
        // Returns null once detached, unless the flag read in initInjection disabled this check.
        // In that case the old wrapper is still handed out.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initInjection()
        return componentContextWrapper
    }

    /**
     * The default factory is passed in as the fallback wrapped by the component-backed factory.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
}
