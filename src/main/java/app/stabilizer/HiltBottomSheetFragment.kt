/*
 * Hilt support for a Material bottom sheet dialog fragment. On attach it wraps the fragment's
 * context in a Hilt fragment context wrapper and injects the fragment once through the generated
 * component. The component manager is created lazily under a lock. Injection, the layout inflater
 * and the view-model factory all go through it, so views and view models built for this sheet
 * resolve dependencies from the same fragment component.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

/**
 * Hilt base for a bottom sheet fragment: wraps its context and injects the fragment on attach.
 */
public abstract class HiltBottomSheetFragment : com.google.android.material.bottomsheet.BottomSheetDialogFragment(), GeneratedComponentManager<Any> {

    /**
     * Set from Hilt's getContext fix flag; when true, getContext keeps returning the wrapper even
     * after the host context is gone.
     */
    private var componentContextInjected = false
    private val componentManagerLock = Any()

    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    private var componentManager: dagger.hilt.android.internal.managers.FragmentComponentManager? = null

    public var componentContextObject: ViewComponentManager.FragmentContextWrapper? = null

    private var componentInjected = false


    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
        // Guard so injection happens once, even though both onAttach overloads can run for the
        // same attach.
        if (!componentInjected) {
            componentInjected = true
            (generatedComponent() as AppSettingsInjector).inject(this as EnergyLimitBottomSheet)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A fragment reattached to a different activity would keep a wrapper around the old one,
        // so check throws IllegalStateException instead.
        check(componentContextObject==null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContextObject) === activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureComponentContext()
        if (!componentInjected) {
            componentInjected=true
            (generatedComponent() as AppSettingsInjector).inject(this as EnergyLimitBottomSheet)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this cloned inflater see a context wrapper tied to this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun generatedComponent(): Any {
        if (componentManager==null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = dagger.hilt.android.internal.managers.FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getContext(): Context? {
        // Returns null only while there is no host context and the fix flag did not mark the
        // wrapper as usable without one.
        return if (super.getContext()==null && !componentContextInjected) {
            null
        } else {
            ensureComponentContext()
            componentContextObject
        }
    }

    /** Ensures the [componentContextObject] is created. */
    private fun ensureComponentContext() {
        if (componentContextObject==null) {
            componentContextObject=FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            componentContextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }


}
