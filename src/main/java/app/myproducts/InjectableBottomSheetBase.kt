/*
 * Connects a Material bottom sheet to Hilt. On attach it builds a fragment context wrapper and
 * then injects the sheet once through BottomSheetComponent. generatedComponent lazily creates a
 * single FragmentComponentManager, which both injection and the inflater and context overrides
 * use. The wrapper and the injected flag are kept after detach, so a later attach reuses them and
 * must come from the same activity. Every lifecycle override here is final, so subclasses cannot
 * reorder these steps.
 */
package app.myproducts

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class InjectableBottomSheetBase : BottomSheetDialogFragment(), GeneratedComponentManager<Any?> {

    /**
     * Volatile, so a manager written inside the lock is visible to threads that pass the unlocked
     * null check in generatedComponent.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    /**
     * Set before inject runs. Both onAttach overloads can fire for one attach, and this flag
     * limits injection to one time.
     */
    var injected: Boolean = false
    var fragmentContextWrapper: FragmentContextWrapper? = null
    var isInjectionContext: Boolean = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = fragmentContextWrapper
        // A wrapper left from an earlier attach must resolve to this same activity, so reattaching
        // to a different activity fails here.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        // The cast to ShareProductBottomSheet throws for any other subclass, so this base only
        // works for that sheet.
        if (!injected) {
            injected = true
            (generatedComponent() as BottomSheetComponent).inject(this as ShareProductBottomSheet)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as BottomSheetComponent).inject(this as ShareProductBottomSheet)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    final override fun generatedComponent(): Any? {
        if (componentManager == null) {
            synchronized(componentLock) {
                // Checked again under the lock, so two racing threads never build two managers.
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    final override fun getContext(): Context? {
        // After detach this returns null, unless the FragmentGetContextFix flag read at first
        // attach made isInjectionContext true. In that case the old wrapper is still returned.
        if (super.getContext() == null && !isInjectionContext) return null
        initContextWrapper()
        return fragmentContextWrapper
    }

    fun initContextWrapper() {
        if (fragmentContextWrapper == null) {
            fragmentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            // super.getContext() must be non-null here, so this runs only while the fragment is
            // attached.
            isInjectionContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }
}
