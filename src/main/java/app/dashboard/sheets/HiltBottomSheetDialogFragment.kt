/*
 * Base bottom sheet that acts as its own Hilt component holder. On first attach it builds a Hilt
 * context wrapper and injects itself once through ColorPickerFragmentComponent, which works only
 * if the instance is a ColorPickerBottomSheetFragment. The same wrapper is then served by
 * getContext and wrapped around each inflater. The component is created lazily, and the view model
 * factory is routed through Hilt's defaults.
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
abstract class HiltBottomSheetDialogFragment : BottomSheetDialogFragment, dagger.hilt.internal.GeneratedComponentManager<Any> {

    constructor()

    private val componentLock = Any()

    /**
     * Volatile lets the unlocked null check in generatedComponent see a manager published by
     * another thread.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private var contextWrapper: ContextWrapper? = null

    private var getContextFixDisabled = false

    /**
     * Both onAttach overloads can run for one attach, so this flag limits injection to a single
     * call.
     */
    private var injected = false

    @CallSuper
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Re-attaching to a different activity fails with IllegalStateException from check.
        if (contextWrapper != null) {
            check(FragmentComponentManager.findActivity(contextWrapper) == activity) {
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            }
        }
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as ColorPickerFragmentComponent).injectFragment(this as ColorPickerBottomSheetFragment)
        }
    }

    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as ColorPickerFragmentComponent).injectFragment(this as ColorPickerBottomSheetFragment)
        }
    }

    @CallSuper
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views receive a Hilt wrapped context; a null inflater from the superclass
        // throws here.
        return inflater!!.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }


    /**
     * Double-checked locking: only the first caller under componentLock creates the manager.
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
     * Lets Hilt's factory serve its own view models, falling back to the superclass factory for
     * the rest.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this, super.defaultViewModelProviderFactory
        )
    }

    /**
     * The wrapper and the fix flag are taken together from the first unwrapped context and are not
     * replaced afterwards.
     */
    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
