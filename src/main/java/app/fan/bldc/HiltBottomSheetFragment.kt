/*
 * Adds Hilt field injection to a Material bottom sheet dialog fragment. Either onAttach overload
 * wraps the host context in a Hilt context wrapper. It then injects the object once, as a
 * BldcFanSleepModeSheet, through a BottomSheetComponent built on first use. The context, inflater
 * and view-model factory overrides hand out Hilt-aware objects. Every override is final, so
 * subclasses cannot skip this wiring.
 */
package app.fan.bldc

import android.content.ContextWrapper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltBottomSheetFragment :
    BottomSheetDialogFragment(),
    GeneratedComponentManager<Any> {

    var contextWrapper: ContextWrapper? = null
    var contextInjected = false

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    /**
     * Both onAttach overloads can run for one attach, and this flag keeps injection to a single
     * pass.
     */
    var injectionDone: Boolean = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A second attach to another activity throws IllegalStateException, because the wrapper
        // already belongs to the first activity.
        check(
            wrapper == null ||
                FragmentComponentManager.findActivity(wrapper) === activity
        ) {
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        if (!injectionDone) {
            injectionDone = true
            (generatedComponent() as BottomSheetComponent).inject(this as BldcFanSleepModeSheet)
        }
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // When this Hilt flag is true, getContext still returns the wrapper after the fragment
            // detaches.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injectionDone) {
            injectionDone = true
            (generatedComponent() as BottomSheetComponent).inject(this as BldcFanSleepModeSheet)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    final override fun getContext(): Context? {
        // Returns null when there is no base context and the flag is false; otherwise it lazily
        // builds the wrapper and returns it.
        return if (super.getContext() == null && !contextInjected) null
        else {
            ensureContextWrapper()
            contextWrapper
        }
    }

    final override fun generatedComponent(): Any {
        // The volatile field plus the lock ensure that only one FragmentComponentManager is ever
        // created for this fragment.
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
     * Hilt's factory serves injected view models and delegates everything else to the super
     * factory.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
}
