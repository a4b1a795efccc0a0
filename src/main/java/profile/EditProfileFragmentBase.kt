/*
 * Base for EditProfileFragment that wires up Hilt injection and context wrapping. Either onAttach
 * overload builds the wrapper once and, on the first pass only, has the lazily created component
 * inject the subclass. getContext, onGetLayoutInflater and the default ViewModel factory each go
 * through Hilt so views and view models use this fragment's component. Only EditProfileFragment
 * may extend it, because injection casts this to that type and fails otherwise.
 */
package profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.profile.EditProfileFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class EditProfileFragmentBase(): BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    /**
     * Set before the inject call so later attaches or the other onAttach overload skip injection.
     */
    var injected: Boolean = false

    var contextWrapper: FragmentContextWrapper? = null
    var contextInjected: Boolean = false


    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        // Fails with IllegalStateException if a wrapper already exists for a different activity;
        // on first attach the wrapper is null and the check passes.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) {
            ("onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained.")
        }
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as EditProfileInjector).injectEditProfileFragment(this as EditProfileFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as EditProfileInjector).injectEditProfileFragment(this as EditProfileFragment)
        }
    }

    final override fun getContext(): Context? {
        // With no base context and contextInjected false, null is returned instead of building a
        // wrapper.
        if (super.getContext() == null && !contextInjected) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
            // True keeps getContext returning the wrapper after the base context is gone.
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()

    // Lazily creates the component manager once and returns its component.
    final override fun generatedComponent(): Any {
        // Double-checked locking: the volatile field lets later calls skip the lock, the inner
        // check prevents two managers.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views receive a context wrapping this fragment and so can reach its component.
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
    }
}
