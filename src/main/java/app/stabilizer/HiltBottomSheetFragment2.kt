/*
 * A base bottom sheet dialog fragment that wires in Hilt. On attach, it wraps the base context in
 * a component-bound wrapper and then injects once through HolidayModeSheetInjector, passing itself
 * as a HolidayModeBottomSheetFragment. The component manager is created lazily under a lock,
 * layout inflaters are cloned into the Hilt context, and view models come from Hilt's default
 * factory. getContext returns the wrapper rather than the raw context.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltBottomSheetFragment2 : BottomSheetDialogFragment, GeneratedComponentManager<Any> {

    constructor() : super()

    /**
     * Constructs with the provided layout.
     *
     * @param contentLayoutId The layout resource ID to be inflated.
     */
    constructor(contentLayoutId: Int) : super(
        contentLayoutId
    )

    // =======================================================
    // Hilt context management (attach / inflater / context)
    // =======================================================

    var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    /**
     * This is read from the FragmentGetContextFix flag when the wrapper is built, and it decides
     * whether getContext may return null once the base context is gone.
     */
    var contextReady = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // This throws IllegalStateException if a wrapper already exists for a different activity,
        // which happens when a retained instance is reattached to a new host.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) {
            ("onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained.")
        }

        // Both calls are idempotent, so a repeated attach builds no second wrapper and does not
        // inject again.
        ensureContextWrapper()
        inject()
    }

    override fun onAttach(context: Context) {
        // With AndroidX, super.onAttach(context) also calls onAttach(Activity) when the host has
        // an activity, so the calls below usually find the work already done.
        super.onAttach(context)
        ensureContextWrapper()
        inject()
    }

    override fun onGetLayoutInflater(
        savedInstanceState: Bundle?
    ): LayoutInflater {
        val original = super.onGetLayoutInflater(savedInstanceState)
        // The inflater is cloned into a Hilt wrapper so that views inflated for this fragment can
        // reach the fragment's component.
        return original.cloneInContext(
            FragmentComponentManager.createContextWrapper(original, this)
        )
    }

    // =======================================================
    // Hilt component injection
    // =======================================================

    final override fun generatedComponent(): Any {
        // This is double-checked locking. Because componentManager is volatile, the second check
        // inside the lock sees another thread's write, so only one manager is ever created.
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
     * This monitor is used only to guard the lazy creation in generatedComponent.
     */
    val componentLock = Any()

    @Volatile
    var componentManager: FragmentComponentManager? = null

    /**
     * Injects this fragment once.
     */
    protected fun inject() {
        // The flag is set before the injector runs, so a nested or second attach call skips
        // injection.
        if (!injected) {
            injected = true
            (generatedComponent() as HolidayModeSheetInjector).inject(this as HolidayModeBottomSheetFragment)
        }
    }

    /**
     * This flag is never reset, so each instance is injected at most once, even across re-attach.
     */
    var injected = false

    // =======================================================
    // ViewModel default factory (Hilt)
    // =======================================================

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory,
        )

    // =======================================================
    // Context wrapper
    // =======================================================

    /**
     * Creates the context wrapper on first use.
     */
    fun ensureContextWrapper() {
        // The wrapper is built from the base context only on first use; later calls keep it even
        // after the base context becomes null.
        if (contextWrapper == null) {
            contextWrapper =
                FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper

            contextReady =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Before any attach, contextReady is still false, so this returns null. After detach, it
        // returns null only when the flag is false; otherwise it returns the stored wrapper.
        if (super.getContext() == null && !contextReady) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }
}
