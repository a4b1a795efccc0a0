/*
 * Injects a fragment through Hilt: each onAttach wraps the context in a component-aware wrapper,
 * then injects once through a FragmentComponentManager that is built lazily under a lock. Layout
 * inflation and getContext hand out that same wrapper, and view models use Hilt's wrapped fragment
 * factory.
 */
package heater.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

abstract class HeaterFragmentBase : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Guards inject so a second onAttach, through either overload, does not inject again.
     */
    private var injectionDone = false
    private var contextWrapper: ContextWrapper? = null
    /**
     * Holds whether the getContext fix is disabled; while false, getContext returns null after
     * detach.
     */
    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val context = this.contextWrapper
        // The wrapper from the first attach is kept, so a later attach to a different activity
        // fails this check with IllegalStateException.
        check(context == null || FragmentComponentManager.findActivity(context) === activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        this.ensureContextWrapper()
        this.inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ensureContextWrapper()
        this.inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views get a context wrapper tied to this fragment, so they can reach its
        // component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(
            layoutInflater,
            this
        ))
    }

    final override fun generatedComponent(): Any {
        if (this.componentManager == null) {
            val manager = this.componentLock
            synchronized(manager) {
                // The second check under the lock keeps two threads from each building a manager.
                if (this.componentManager == null) {
                    this.componentManager = FragmentComponentManager(this)
                }

            }
        }

        return this.componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val factory = super.defaultViewModelProviderFactory
        return DefaultViewModelFactories.getFragmentFactory(this, factory)
    }

    override fun getContext(): Context? {
        // Before the first attach both values are unset, so this returns null; after detach it
        // still returns the old wrapper when the fix is disabled.
        if (super.getContext() == null && !this.injected) {
            return null
        } else {
            this.ensureContextWrapper()
            return this.contextWrapper
        }
    }

    fun ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }

    }

    open fun inject() {
        if (!this.injectionDone) {
            this.injectionDone = true
            (this.generatedComponent() as HeaterCreateScheduleFragment_GeneratedInjector).injectHeaterCreateScheduleFragment(this as HeaterCreateScheduleFragment)
        }

    }
}
