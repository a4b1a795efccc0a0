/*
 * Gives a bottom sheet Hilt injection. On attach it wraps the host context, builds the fragment
 * component on first use and injects SolarUtilizationFragment once. getContext and the layout
 * inflater both hand out the wrapped context, so views and lookups can reach that component.
 */
package app.inverter2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base for SolarUtilizationFragment (the sheet the status tab names ProductsDetailsViewModel). The final overrides keep subclasses from changing
 * attach, inflation or component lookup.
 */
abstract class HiltBottomSheetBase : BottomSheetDialogFragment(), GeneratedComponentManager<Any> {
    /**
     * Created once by ensureContext; a later attach compares its activity with the new one.
     */
    var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null

    /**
     * True when Hilt's get-context fix is off; getContext then keeps returning the wrapper after
     * the base context is gone.
     */
    var hasWrappedContext = false

    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentLock = Any()

    /**
     * Keeps injection to one run even if both onAttach overloads fire for one attach.
     */
    var injected = false

    fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            hasWrappedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        // Attaching again to a different activity throws IllegalStateException, since the wrapper
        // and component belong to the first one.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        ensureContext()
        // The casts below require the subclass to be SolarUtilizationFragment; any other subclass
        // fails with ClassCastException.
        if (!injected) {
            injected = true
            (this.generatedComponent() as ProductsDetailsComponent).inject(this as SolarUtilizationFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        if (!injected) {
            injected = true
            (this.generatedComponent() as ProductsDetailsComponent).inject(this as SolarUtilizationFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views get the wrapped context and so can reach the fragment component.
        inflater = inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
        return inflater
    }

    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Wraps the default factory with Hilt's so view models with injected constructors can be
     * built.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    final override fun getContext(): Context? {
        // With the base context null and the fix on, the result is null; otherwise the wrapper,
        // created on demand.
        return if (super.getContext() == null && !hasWrappedContext) {
            null
        } else {
            ensureContext()
            contextWrapper
        }
    }
}
