/*
 * Injects dependencies into a ConfigurationInstructionFragment using the component-manager
 * pattern. A FragmentComponentManager is created lazily and supplies the component. A context
 * wrapper built around the host context becomes what getContext returns, and layout inflation uses
 * it too. On attach, initInjection builds the wrapper from the real context first. The component
 * is then cast to ConfigurationInstructionFragmentInjector and injects the fragment once. The
 * instance is therefore ready before any later callback reads injected members.
 */
package app.product.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

/**
 * Extends BaseFragment so the concrete fragment inherits both the app base behaviour and the
 * injection plumbing.
 */
abstract class ConfigurationInstructionFragmentBase : BaseFragment(),
    GeneratedComponentManager<Any?> {
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    var injected = false
    var disableGetContextFix = false
    final override fun generatedComponent(): Any? {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Shared by getContext, the inflater and the attach check, so it must describe the same
     * activity across attaches.
     */
    var componentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater into a wrapped context lets views inflated by this fragment reach
        // the fragment's component through their context.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                inflater,
                this
            )
        )
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // True on first attach (no wrapper yet) or when the wrapper still points at the same
        // activity; a different activity makes checkState throw.
        val wrapperActivity = componentContextWrapper == null || FragmentComponentManager.findActivity(
            componentContextWrapper
        ) == activity
        Preconditions.checkState(
            wrapperActivity,
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        )
        initInjection()
        // AndroidX's onAttach(Context) also calls this Activity overload, so one attach can reach
        // both paths; the flag keeps injection to a single run. The cast fails if the subclass is
        // not a ConfigurationInstructionFragment.
        if (!injected) {
            injected = true
            (generatedComponent() as ConfigurationInstructionFragmentInjector)
                .injectConfigurationInstructionFragment(this as ConfigurationInstructionFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initInjection()
        if (!injected) {
            injected = true
            (generatedComponent() as ConfigurationInstructionFragmentInjector)
                .injectConfigurationInstructionFragment(this as ConfigurationInstructionFragment)
        }
    }

    /**
     * Creates the wrapper only on the first call and reuses it afterwards. The flag is read from
     * the same host context at that moment.
     */
    fun initInjection() {
        if (componentContextWrapper == null) {
            componentContextWrapper =
                FragmentComponentManager.createContextWrapper(
                    super.getContext(),
                    this
                ) as ViewComponentManager.FragmentContextWrapper
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(
                super.getContext()
            )
        }
    }

    final override fun getContext(): Context? {
        // With the fix enabled, a detached fragment reports no context. With it disabled, the old
        // wrapper is still returned after detach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initInjection()
        return componentContextWrapper
    }

    /**
     * Wraps the default factory so view models requested by this fragment come from the component.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }
}
