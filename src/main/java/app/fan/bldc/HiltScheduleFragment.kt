package app.fan.bldc

import android.content.ContextWrapper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import com.lorriro.smart.view.fan.bldc.BldcCreateScheduleFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

/**
 * Hilt base class for [BldcCreateScheduleFragment]: sets up the component context and injects
 * the fragment on attach.
 */
abstract class HiltScheduleFragment : AbstractScheduleFragment(),
    GeneratedComponentManager<Any?> {
    // Holds the ComponentManager, created lazily under componentLock.
    @Volatile
    var componentManager: FragmentComponentManager? = null
    /**
     * Guards the first creation of componentManager in generatedComponent().
     */
    val componentLock = Any()

    /**
     * Context wrapper returned by [getContext]. Having this as a field lets us initialize it
     * before onAttach(Context) runs.
     */
    @JvmField
    var contextWrapper: ContextWrapper? = null

    /**
     * Whether Hilt's fragment getContext() fix is disabled. This is cached to avoid repeated
     * lookups.
     */
    private var hasParentContext = false

    // Set once by inject()
    private var injected = false

    /**
     * Fails if the fragment is attached again to a different Activity.
     */
    @Suppress("DEPRECATION")
    @CallSuper
    override fun onAttach(activity: Activity) {
        // The base fragment's attach runs before the context check and the injection.
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        // A fragment that is attached again must come back to the same Activity its wrapper was
        // built for, or this throws.
        Preconditions.checkState(
            (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper)
                    === activity),
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        )
        initContextWrapper()
        inject()
    }

    /**
     * Returns the Hilt context wrapper; null while detached unless the getContext() fix is
     * disabled.
     */
    @CallSuper
    override fun getContext(): Context? {
        // With the fix enabled, a detached fragment returns null instead of a stale wrapper.
        return if (super.getContext() == null && !hasParentContext) {
            null
        } else {
            initContextWrapper()
            contextWrapper
        }
    }

    @CallSuper
    override fun onAttach(context: Context) {
        // Calling this after onAttach(Activity) is harmless: the wrapper already exists and
        // injected is already true.
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    @CallSuper
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val original = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views get a context wrapping this fragment, so they can resolve its Hilt
        // component.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this))
    }

    private fun initContextWrapper() {
        // Built once per instance. The fix flag is read from the first host context only.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun inject() {
        if (!injected) {
            // The flag is set before injecting, so a thrown exception does not lead to a second
            // attempt.
            injected = true
            // Both casts throw if the component is not a ScheduleFragmentComponent or the subclass
            // is not a BldcCreateScheduleFragment.
            val maxicomponent: ScheduleFragmentComponent = generatedComponent() as ScheduleFragmentComponent
            maxicomponent.injectSchedule(this as BldcCreateScheduleFragment)
        }
    }

    final override fun generatedComponent(): Any {
        // Double-checked locking. @Volatile makes the assigned manager visible without taking the
        // lock.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // The value is non-null here because the block above assigned it.
        return componentManager!!.generatedComponent()
    }

    /**
     * Lets Hilt create the ViewModels, wrapping the default factory.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Hilt's factory wraps the default one, so ViewModels with and without injection both
        // resolve.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
}
