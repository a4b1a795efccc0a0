/*
 * Gives the user-assistance fragment Hilt injection. It wraps the fragment's context and layout
 * inflater in a Hilt context wrapper, lazily builds a FragmentComponentManager, and injects the
 * fragment once on attach through UserAssistanceFragmentInjector. It also routes default
 * view-model creation through Hilt's factory. ensureInjected must run before componentContext is
 * read, and the concrete subclass must be a UserAssistanceFragment for the injection cast to work.
 */
package profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.profile.UserAssistanceFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

/** Base class for the fragment to be injected.  */
abstract class UserAssistanceFragmentBase : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    val componentLock: Any = Any()
    /**
     * Volatile so that the double-checked creation in generatedComponent sees a manager built on
     * another thread.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    var componentContext: ViewComponentManager.FragmentContextWrapper? = null
    var contextIsHilt = false
    var injected = false
    /**
     * Creates the wrapper only on the first call and records the getContext fix flag at the same
     * time. Later calls change nothing.
     */
    fun ensureInjected() {
        if (componentContext == null) {
            componentContext = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                super.getContext(),
                this
            ) as ViewComponentManager.FragmentContextWrapper)
            contextIsHilt = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(
                super.getContext()
            )
        }
    }

    final override fun getContext(): Context? {
        // Returns null when there is no host context and the flag is false. Otherwise it returns
        // the wrapper, creating it if needed.
        return if (super.getContext() == null && !contextIsHilt) {
            null
        } else {
            ensureInjected()
            componentContext
        }
    }

    final override fun onAttach(
        activity: Activity
    ) {
        super.onAttach(activity)
        val wrappedContext = componentContext
        // Fails when the fragment is attached to a different activity than the one its wrapper was
        // built for, since the wrapper is never replaced.
        check(
            wrappedContext == null || FragmentComponentManager.findActivity(
                wrappedContext
            ) === activity
        ) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        ensureInjected()
        // Both attach overloads can run during one attach, so this flag keeps injection to a
        // single call.
        if (!injected) {
            injected = true
            (generatedComponent() as UserAssistanceFragmentInjector).injectUserAssistanceFragment(this as UserAssistanceFragment?)
        }
    }

    final override fun onAttach(
        context: Context
    ) {
        super.onAttach(context)
        ensureInjected()
        if (!injected) {
            injected = true
            (generatedComponent() as UserAssistanceFragmentInjector).injectUserAssistanceFragment(this as UserAssistanceFragment?)
        }
    }

    final override fun onGetLayoutInflater(
        savedInstanceState: Bundle?
    ): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(
            (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                inflater,
                this
            ) as ViewComponentManager.FragmentContextWrapper)
        )
    }

    final override fun generatedComponent(): Any? {
        // Double-checked locking: the unlocked test skips the lock once the manager exists, and
        // the second test inside the lock stops two threads from each building one.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Wraps the default factory so that view models obtained without an explicit factory can
        // be built by Hilt.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }
}
