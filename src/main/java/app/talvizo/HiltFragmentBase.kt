/*
 * Provides Hilt injection for a fragment. It lazily builds a FragmentComponentManager and wraps
 * the fragment's context and layout inflater so they carry the component. It also supplies Hilt's
 * view model factory and injects once on attach. Injection casts the component to
 * TalviZoCreateScheduleFragmentInjector and this fragment to TalviZoCreateScheduleFragment, so a
 * subclass must be that fragment.
 */
package app.talvizo

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.talvizo.TalviZoCreateScheduleFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltFragmentBase : BaseFragment(), GeneratedComponentManager<Any> {
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    var componentContextWrapper: ContextWrapper? = null
    var contextWrapperReady = false
    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContextWrapper
        // The wrapper is built once and never reset, so re-attaching to a different activity would
        // leave it pointing at the old one; this check fails fast instead.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        ensureContextWrapper()
        injectIfNeeded()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectIfNeeded()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun generatedComponent(): Any {
        // Double-checked locking on the volatile field builds the manager at most once, even when
        // several threads ask at the same time.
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
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }
    override fun getContext(): Context? {
        // With no base context this returns null unless contextWrapperReady is set; otherwise it
        // returns the component wrapper and builds it on first use.
        return if (super.getContext() == null && !contextWrapperReady) {
            null
        } else {
            ensureContextWrapper()
            componentContextWrapper
        }
    }

    private fun ensureContextWrapper() {
        if (componentContextWrapper == null) {
            val prevContext = super.getContext()
            componentContextWrapper = FragmentComponentManager.createContextWrapper(prevContext, this)
            // contextWrapperReady is true when Hilt's get-context fix is disabled, so getContext
            // keeps returning the wrapper after the base context is gone.
            contextWrapperReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun injectIfNeeded() {
        // Both onAttach overloads can run for one attach, so the flag keeps injection to a single
        // call.
        if (!injected) {
            injected = true
            (this.generatedComponent() as TalviZoCreateScheduleFragmentInjector).injectTalviZoCreateScheduleFragment(this as TalviZoCreateScheduleFragment)
        }
    }
}
