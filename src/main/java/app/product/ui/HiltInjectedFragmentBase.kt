/*
 * Injects dependencies into a ProductDetailsFragment2. The fragment gets its component from a
 * lazily created FragmentComponentManager. A FragmentContextWrapper replaces the plain context for
 * both getContext and layout inflation. Attaching first builds that wrapper from the host context.
 * Injection through ProductDetailsFragment2Injector then runs exactly once, however many attach
 * callbacks arrive.
 */
package app.product.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

/**
 * Any subclass must be a ProductDetailsFragment2, because both attach paths cast this to that type
 * before injecting.
 */
abstract class HiltInjectedFragmentBase : BaseFragment(), GeneratedComponentManager<Any?> {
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
     * Null until initInjection runs; after that, getContext, the inflater and the re-attach check
     * all use this one wrapper.
     */
    var componentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater gets its own wrapper around the inflater's context, so views inflated here
        // can resolve the fragment's component.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                inflater,
                this
            )
        )
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Passes on the first attach or when reattaching to the same activity. A different
        // activity makes checkState throw, because the wrapper still refers to the old one.
        val wrapperActivity = componentContextWrapper == null || FragmentComponentManager.findActivity(
            componentContextWrapper
        ) == activity
        Preconditions.checkState(
            wrapperActivity,
            ("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.")
        )
        initInjection()
        // Both onAttach overloads run for a single attach in AndroidX, and the flag stops the
        // second one from injecting again.
        if (!injected) {
            injected = true
            (generatedComponent() as ProductDetailsFragment2Injector)
                .injectProductDetailsFragment2(this as ProductDetailsFragment2)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initInjection()
        if (!injected) {
            injected = true
            (generatedComponent() as ProductDetailsFragment2Injector)
                .injectProductDetailsFragment2(this as ProductDetailsFragment2)
        }
    }

    /**
     * Both values are captured once, from whatever super.getContext returns on the first call.
     */
    fun initInjection() {
        if (componentContextWrapper == null) {
            componentContextWrapper =
                FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun getContext(): Context? {
        // Normally a detached fragment yields null here. If the fix flag was disabled, the stale
        // wrapper is returned instead.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initInjection()
        return componentContextWrapper
    }

    /**
     * Lets view models requested by this fragment be built by the component, with the default
     * factory as the base.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
}
