/*
 * Gives the reset password fragment Hilt injection and owns a component manager that is created
 * lazily under a lock. Either onAttach overload wraps the host context once, then injects through
 * ResetPasswordFragmentInjector on the first attach only. getContext and the layout inflater
 * return that wrapper. View models come from Hilt's fragment factory, with the inherited factory
 * as its fallback.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.login.ResetPasswordFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class BaseResetPasswordFragment : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    var componentContext: FragmentContextWrapper? = null

    var disableGetContextFix = false

    /**
     * Volatile so that the unlocked first check in generatedComponent() sees a manager another
     * thread has fully created.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    /**
     * Serializes creation of componentManager so that racing threads build only one manager.
     */
    val componentManagerLock = Any()

    var injected = false

    @Deprecated("Deprecated in Java")
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initializeComponentContext()
        // The flag is set before injecting, so a second attach, or the other overload, skips
        // injection.
        if (!injected) {
            injected = true
            (generatedComponent() as ResetPasswordFragmentInjector).injectResetPasswordFragment(this as ResetPasswordFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        if (!injected) {
            injected = true
            (generatedComponent() as ResetPasswordFragmentInjector).injectResetPasswordFragment(this as ResetPasswordFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
    }

    final override fun generatedComponent(): Any {
        // The first check skips the lock once the manager exists. The second check, inside the
        // lock, stops a thread that was waiting from replacing a manager another thread just set.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Wraps the inherited factory so Hilt view models get injected, while other view models fall
     * back to it.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    final override fun getContext(): Context? {
        // A null base context means the fragment is not attached, so it returns null unless the
        // fix was disabled. In that case it falls through to the wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    fun initializeComponentContext() {
        // Runs only while no wrapper exists, so the first attach fixes both the wrapper and the
        // fix flag.
        if (componentContext == null) {
            componentContext = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

}
