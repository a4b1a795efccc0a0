/*
 * Adds Hilt injection to a bottom sheet dialog fragment. On attach it builds one Hilt context
 * wrapper over the host context and then injects fields once. getContext and the layout inflater
 * hand out Hilt-wrapped contexts, and the component manager is only created when first asked for.
 * Both onAttach overloads run the same repeat-safe steps, ensureContext and inject, which the
 * contextWrapper and injected fields guard. The inject step casts this to SelectionBottomSheet, so
 * the class works only as that sheet's base.
 */
package app.settings.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.Preconditions

abstract class BaseHiltBottomSheet :
    BottomSheetDialogFragment(),
    GeneratedComponentManager<Any?> {

    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private val componentLock = Any()

    private var contextWrapper: ViewComponentManager.FragmentContextWrapper? = null

    private var injected = false

    private var parentContextAvailable = false

    override fun generatedComponent(): Any? =
        componentManager().generatedComponent()

    /**
     * Double-checked creation: the second null check inside the lock stops two threads that both
     * saw null from each building a manager.
     */
    private fun componentManager(): FragmentComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A retained fragment must not be re-attached to a different activity
        contextWrapper?.let {
            // The wrapper kept from the first attach is compared by identity with the new
            // activity, and checkState throws IllegalStateException when they differ.
            Preconditions.checkState(
                FragmentComponentManager.findActivity(it) === activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
        }
        ensureContext()
        inject()
    }

    /**
     * AndroidX's onAttach(Context) also calls onAttach(Activity) when an activity hosts the
     * fragment, so both overloads can run in one attach; ensureContext and inject must stay
     * repeat-safe.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // A new wrapper is built around the inflater on each call instead of reusing
        // contextWrapper, so inflated views get a context tied to this fragment.
        return layoutInflater.cloneInContext(
            (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                layoutInflater,
                this
            ) as ViewComponentManager.FragmentContextWrapper)
        )
    }

    /**
     * Hilt's factory builds Hilt view models and passes every other request to the default factory
     * given as the second argument.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )

    override fun getContext(): Context? {
        // parentContextAvailable is only set along with the wrapper, so when it is true the
        // wrapper exists and is still returned after the host context is gone; otherwise a null
        // host context gives null.
        if (super.getContext() == null && !parentContextAvailable) {
            return null
        }
        ensureContext()
        return contextWrapper
    }

    private fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper)
            // Read once, when the wrapper is first made; later attaches keep the first value.
            parentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    protected open fun inject() {
        // The flag is set before the injector call, so a later attach never injects a second time,
        // even if the first call threw.
        if (!injected) {
            injected = true
            (generatedComponent() as SelectionBottomSheetInjector).injectSelectionBottomSheet(this as SelectionBottomSheet)
        }
    }
}
