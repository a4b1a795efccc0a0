/*
 * Gives a fragment Hilt-style injection: it wraps the fragment's context in a
 * FragmentContextWrapper, lazily builds one FragmentComponentManager, and injects the fragment
 * once when it first attaches. Both onAttach overloads create the wrapper before injecting, and
 * getContext and the layout inflater both hand out component-aware contexts. Injection casts the
 * component to CreateScheduleFragmentInjector and this to StabilizerCreateScheduleFragment, so any
 * other subclass fails with ClassCastException on attach.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.base.BaseFragment
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

abstract class HiltFragmentBase2 : BaseFragment(), GeneratedComponentManager<Any> {

    private var contextWrapper: FragmentContextWrapper? = null
    private var hasInjectedContext = false
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperContext = contextWrapper
        // On a later attach, the activity found behind the existing wrapper must be this same
        // activity; otherwise check throws IllegalStateException with this message.
        check(wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectOnce()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater into the wrapper means views inflated by this fragment get a
        // context tied to its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the @Volatile field lets a manager built on one thread be seen
        // on others, and the lock makes sure at most one is ever created.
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
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Returns null only when the fragment has no context and the fix flag was not recorded as
        // disabled; if it was disabled, the wrapper keeps being returned after detach.
        if (super.getContext() == null && !hasInjectedContext) {
            return null
        } else {
            ensureContextWrapper()
            return contextWrapper
        }
    }

    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            // The wrapper is built only once, and the flag is read at that moment, so later
            // attaches reuse both.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            hasInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun injectOnce() {
        if (!injected) {
            // The flag is set before inject runs, so a re-entrant onAttach skips a second
            // injection.
            injected = true
            (generatedComponent() as CreateScheduleFragmentInjector).inject(this as StabilizerCreateScheduleFragment)
        }
    }
}
