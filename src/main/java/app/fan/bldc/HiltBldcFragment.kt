/*
 * Gives a fragment Hilt field injection by hand. The first attach wraps the host context in Hilt's
 * fragment context wrapper, builds the component on demand and injects once through
 * MoodLightFragmentInjector. getContext, the layout inflater and the default view model factory
 * are all routed through Hilt. Subclasses must be BldcGladoFanMoodLightFragment, or the cast
 * during attach throws.
 */
package app.fan.bldc

import android.content.ContextWrapper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.di.MoodLightFragmentInjector
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.lorriro.smart.view.fan.bldc.BldcGladoFanMoodLightFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltBldcFragment: BaseFragment(), GeneratedComponentManager<Any> {
    // true when the getContext() fix is disabled for this fragment
    var injected = false

    var contextWrapper: ContextWrapper? = null

    /**
     * Volatile so that the double-checked creation in generatedComponent publishes the finished
     * manager to other threads.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    /**
     * Guards against a second inject when both onAttach overloads run for the same attach.
     */
    var injectionDone = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A wrapper kept from an earlier attach must belong to the same activity; otherwise check
        // throws IllegalStateException.
        check(wrapper==null || FragmentComponentManager.findActivity(wrapper) == activity){
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        injectIfNeeded()
        if (!injectionDone) {
            injectionDone = true
            (generatedComponent() as MoodLightFragmentInjector).inject(this as BldcGladoFanMoodLightFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectIfNeeded()
        if (!injectionDone) {
            injectionDone = true
            (generatedComponent() as MoodLightFragmentInjector).inject(this as BldcGladoFanMoodLightFragment)
        }
    }

    fun injectIfNeeded() {
        if (contextWrapper == null) {
            // Created once, and later calls keep the first wrapper.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(bundle)
        // Views inflated through this inflater see the Hilt wrapper as their context.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun getContext(): Context? {
        // With no base context, null is returned unless the fix is disabled. In that case this
        // check is skipped and the wrapper is returned, created first if needed.
        if (!injected && super.getContext() == null) {
            return null
        }
        injectIfNeeded()
        return contextWrapper
    }

    override fun generatedComponent(): Any? {
        if (componentManager == null){
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    val componentLock = Any()

    /**
     * Hilt's factory wraps the default one, so Hilt can build view models along with their
     * dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }
}
