package app.fan.bldc

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

/**
 * Hilt base class that makes the fragment injectable.
 */
abstract class HiltFragmentBase2 : BaseFragment(), wg.b<Any> {
    /**
     * Volatile lets the unlocked first check in f() see a manager that is fully built.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    var injected = false

    var contextWrapper: FragmentContextWrapper? = null
    var contextReady = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // The first attach always passes because the wrapper is still null. A later attach to a
        // different activity fails here.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        }
        ensureContextWrapper()

        // The flag keeps injection to a single run, whichever onAttach overload fires.
        if (!injected) {
            // The flag is set before injecting, so an injection that throws is not retried.
            injected = true
            (f() as BldcVacFragment_GeneratedInjector).injectFragment(this as BldcVacFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (f() as BldcVacFragment_GeneratedInjector).injectFragment(this as BldcVacFragment)
        }
    }

    // Inflated views get the fragment's Hilt context.
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    // The component manager is created once, with double-checked locking.
    final override fun f(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // The double check leaves componentManager non-null, so this assertion cannot fail.
        return componentManager!!.generatedComponent()
    }

    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return tg.a_2.b(
            this, super.getDefaultViewModelProviderFactory()
        )
    }

    final override fun getContext(): Context? {
        // Before any attach, this returns null instead of wrapping a null context.
        if (super.getContext() == null && !contextReady) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    fun ensureContextWrapper() {
        // The wrapper is built once. Later base-context changes do not replace it or recompute
        // contextReady.
        if (contextWrapper == null) {
            contextWrapper = FragmentContextWrapper(super.getContext(), this)
            contextReady = rg.a_2.a(super.getContext())
        }
    }
}
