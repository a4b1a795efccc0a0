package app.productedit

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.AddProductFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

// Hilt-generated base: retains per-instance component state for dependency injection.
abstract class HiltInjectedFragment : AddProductFragment(), GeneratedComponentManager<Any> {
    var contextWrapper: FragmentContextWrapper? = null
    var contextInjected = false
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Object()
    var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A fragment reattached to a different activity would keep a wrapper bound to the old one,
        // so this fails at once.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        inject()
        // Members are injected once per instance, even when both onAttach overloads run.
        if (!injected) {
            injected = true
            (generatedComponent() as FanSpeedValueChangeListener).injectFragment(this as FragmentInjectable)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
        if (!injected) {
            injected = true
            (generatedComponent() as FanSpeedValueChangeListener).injectFragment(this as FragmentInjectable)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get a wrapper context tied to this fragment.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the volatile field lets the unlocked read skip the lock once the
        // manager exists.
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
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    override fun getContext(): Context? {
        // While detached, this returns null unless the flag read in inject was set.
        if (super.getContext() == null && !contextInjected) {
            return null
        }
        inject()
        return contextWrapper
    }

    fun inject() {
        // The wrapper is built only once, from the first base context seen, so later calls reuse
        // it.
        if (contextWrapper == null) {
            val context = super.getContext()
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this) as FragmentContextWrapper
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
