/*
 * Makes a BottomSheetDialogFragment its own Hilt component holder. The first attach creates a
 * context wrapper and injects once through GeofenceFragmentComponent, which requires the instance
 * to be the dashboard's GeofenceBottomSheetFragment. getContext and onGetLayoutInflater then hand
 * out the wrapped context. The component manager is created on first request, and view models come
 * through Hilt's default factory.
 */
package app.dashboard.sheets

import dagger.hilt.android.flags.FragmentGetContextFix
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper

/**
 * Hilt means of overriding [BottomSheetDialogFragment] for providing the context wrapper
 * */
abstract class HiltGeofenceBottomSheetBase : BottomSheetDialogFragment, dagger.hilt.internal.GeneratedComponentManager<Any> {

    constructor()

    /**
     * Passes a content layout id to BottomSheetDialogFragment so the superclass inflates it as the
     * fragment's view.
     */
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    private val componentLock = Any()

    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private var contextWrapper: ContextWrapper? = null

    private var getContextFixDisabled = false

    /**
     * Guards against injecting twice when both onAttach overloads run for the same attach.
     */
    private var injected = false

    @CallSuper
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (contextWrapper != null) {
            // A fragment reused with another activity trips this check and throws
            // IllegalStateException.
            check(FragmentComponentManager.findActivity(contextWrapper) == activity) {
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            }
        }
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as GeofenceFragmentComponent).injectFragment(this as com.lorriro.smart.view.dashboard.GeofenceBottomSheetFragment)
        }
    }

    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as GeofenceFragmentComponent).injectFragment(this as com.lorriro.smart.view.dashboard.GeofenceBottomSheetFragment)
        }
    }

    @CallSuper
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var inflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater around a Hilt wrapper so inflated views get the wrapped context; the
        // !! throws if the superclass returns null.
        return inflater!!.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }


    /**
     * The lock is taken only while no manager exists; later calls just return its component.
     */
    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override fun getContext(): Context? {
        // Before attachment, return null unless the flag set with the wrapper says otherwise
        if (super.getContext() == null && !getContextFixDisabled) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    /**
     * Hilt's fragment factory handles its own view models and defers to the superclass factory
     * otherwise.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this, super.defaultViewModelProviderFactory
        )
    }

    /**
     * Built once from the unwrapped context, with the fix flag read at the same moment.
     */
    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
