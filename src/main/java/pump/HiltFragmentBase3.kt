/*
 * Gives a fragment Hilt injection. On attach it builds a component-backed context wrapper once and
 * injects the fragment once through a generated component. That component is created lazily under
 * a lock. The inject step casts the fragment to PumpWaterConsumptionFragment, so the concrete
 * subclass must be that type.
 */
package pump

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Superclass for fragments annotated with {@link dagger.hilt.android.AndroidEntryPoint}.
 */
abstract class HiltFragmentBase3 protected constructor() :
    BaseFragment(), GeneratedComponentManager<Any?> {

    /**
     * This is the wrapper that getContext returns; ensureComponentContext creates it at most once,
     * and it is then reused.
     */
    private var componentContext:ContextWrapper? = null
    /**
     * When true, getContext keeps returning the wrapper even after the base context has become
     * null.
     */
    private var hasParentContext = false
    /**
     * Volatile so that the double-checked creation in generatedComponent sees a fully published
     * manager.
     */
    @Volatile
    private var componentManager:FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Both onAttach overloads call inject, so this flag keeps injection to a single run.
     */
    private var injected = false

    override fun onGetLayoutInflater(savedInstanceState:Bundle?):LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated for this fragment receive the Hilt context wrapper rather than the plain
        // inflater context.
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                layoutInflater,
                this
            )
        )
    }

    override fun onAttach(activity:Activity) {
        super.onAttach(activity)
        var wrapper = componentContext
        // An existing wrapper must belong to the same activity now attaching; a different activity
        // fails the check with IllegalStateException.
        check(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity
        ) {
            ("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.")
        }
        ensureComponentContext()
        inject()
    }

    override fun onAttach(context:Context) {
        super.onAttach(context)
        ensureComponentContext()
        inject()
    }

    private fun ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(
                super.getContext(),
                this
            )
            // This flag is read only when the wrapper is first built, and it fixes how getContext
            // behaves later.
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val factory = super.defaultViewModelProviderFactory
        // Wraps the default factory, so view models obtained through this fragment come from
        // Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(this, factory)
    }

    private fun inject() {
        if (!injected) {
            // The flag is set before the call, so a failed injection is not retried on a later
            // attach.
            injected = true
            (generatedComponent() as PumpWaterConsumptionFragmentInjector).inject(this as PumpWaterConsumptionFragment)
        }
    }

    /**
     * Get the Hilt generated component.
     */
    override fun generatedComponent():Any {
        // The unlocked check skips the lock once the manager exists; the locked check stops two
        // threads from creating two managers.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext():Context? {
        // Returns null only when there is no base context and the fix flag is false; otherwise it
        // returns the ensured wrapper.
        return if (super.getContext() == null && !hasParentContext) {
            null
        } else {
            ensureComponentContext()
            componentContext
        }
    }

}
