/*
 * Adds Hilt field injection to a bottom sheet dialog fragment. On the first attach it lazily
 * builds a FragmentComponentManager, casts its component to InfoBottomSheetComponent and injects
 * the subclass. The context from getContext and the inflater from onGetLayoutInflater are both
 * wrapped by FragmentComponentManager, so callers and inflated views see a context tied to this
 * fragment. View models come from Hilt's fragment factory.
 */
package app.dashboard.sheets

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix

/**
 * Base Bottom Sheet Fragment class for hilt
 */
abstract class BaseBottomSheetFragment
/** Default constructor. */
    : BottomSheetDialogFragment(), GeneratedComponentManager<Any> {

    /**
     * Lazily initialized component manager.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    /**
     * Lock object of [componentManager] to support double-checked locking.
     */
    private val componentLock: Any = Any()
    /**
     * Flag to make sure we inject only once.
     */
    private var injected = false
    /**
     * Nullable wrapper context returned by [getContext].
     */
    private var contextWrapper: ContextWrapper? = null
    /**
     * Whether [FragmentGetContextFix] reports the get-context fix as disabled.
     */
    private var getContextFixDisabled: Boolean = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A wrapper left from an earlier attach must resolve to this same activity instance.
        // Attaching a kept fragment to a new activity throws IllegalStateException here.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) { "onAttach called multiple times with different Context! Hilt " + "Fragments should not be retained." }
        ensureContextWrapper()

        // The Context overload reaches this overload through super when the host has an activity,
        // so the flag stops a second injection.
        if (!injected) {
            injected = true
            // Throws ClassCastException unless the component implements InfoBottomSheetComponent
            // and this instance is an InfoBottomSheetFragment.
            val entryPoint: InfoBottomSheetComponent =
                generatedComponent() as InfoBottomSheetComponent
            entryPoint.injectInfoBottomSheetFragment(this as InfoBottomSheetFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            val entryPoint: InfoBottomSheetComponent =
                generatedComponent() as InfoBottomSheetComponent
            entryPoint.injectInfoBottomSheetFragment(this as InfoBottomSheetFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by the returned inflater get the fragment-bound wrapper as their context
        // instead of the plain inflater context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    final override fun generatedComponent(): Any {
        // Double-checked locking: the unlocked read skips the lock once the manager exists, and
        // @Volatile makes the assignment visible across threads. The field is never reset, so the
        // non-null assertion below holds.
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
        // Each read returns a Hilt factory built around the superclass default factory.
        return DefaultViewModelFactories.getFragmentFactory(
            /* fragment= */ this,
            /* delegate= */ super.defaultViewModelProviderFactory
        )
    }

    fun ensureContextWrapper() {
        // Only the first call does work; later calls keep that wrapper and the fix flag read
        // alongside it.
        if (contextWrapper == null) {
            val context = super.getContext()
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun getContext(): Context? {
        // Return null when the fragment is not attached, unless the context fix is disabled.
        return if (super.getContext() == null && !getContextFixDisabled) null else {
            ensureContextWrapper()
            contextWrapper
        }
    }
}
