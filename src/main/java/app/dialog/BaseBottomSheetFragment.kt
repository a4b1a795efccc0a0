/*
 * Hooks a BottomSheetDialogFragment into Hilt by hand. It builds a FragmentComponentManager
 * lazily, injects the fragment on its first attach, and wraps its Context and LayoutInflater so
 * that lookups go through the fragment's component. Both onAttach overloads set up the wrapper
 * before injecting.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.Preconditions

abstract class BaseBottomSheetFragment : BottomSheetDialogFragment(),
    GeneratedComponentManager<Any> {
    private var contextWrapper: ContextWrapper? = null

    /**
     * Read by getContext. It is set together with contextWrapper, so it holds a real value only
     * after the first ensureContextWrapper call.
     */
    private var getContextFixDisabled: Boolean = false

    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private val componentLock = Any()

    /**
     * Keeps injection to a single run, since both onAttach overloads can run during one attach.
     */
    private var injected = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val proxy = contextWrapper
        // A repeat attach must come from the activity the existing wrapper was built for; any
        // other activity fails this check.
        Preconditions.checkState(proxy == null || FragmentComponentManager.findActivity(proxy) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments " +
                "should not be retained."
        )
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as ConfigInstructionBottomSheetInjector).inject(this as ConfigInstructionBottomSheet)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()

        if (!injected) {
            injected = true
            (generatedComponent() as ConfigInstructionBottomSheetInjector).inject(this as ConfigInstructionBottomSheet)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val special = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated for this fragment get a Context wrapped around the fragment's component.
        return special.cloneInContext(FragmentComponentManager.createContextWrapper(special, this))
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

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this,
            super.defaultViewModelProviderFactory
        )
    }

    final override fun getContext(): Context? {
        // With the flag unset, a detached fragment reports null. Otherwise the call falls through
        // to the wrapper that ensureContextWrapper keeps.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
