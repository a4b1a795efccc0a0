/*
 * Injects a bottom sheet dialog through Hilt's fragment component manager. Either onAttach
 * overload calls injectIfNecessary, which first builds the Hilt context wrapper and then asks the
 * lazily created component to inject. getContext and onGetLayoutInflater both hand out that
 * wrapper, so lookups and inflated views see the Hilt context. The injection step casts this to
 * SsidPickerBottomSheet, so only that subclass can be injected.
 */
package app.wifi.coroutines

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

abstract class HiltBottomSheetBase : BottomSheetDialogFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    override fun onAttach( activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContextWrapper
        // A wrapper left over from an earlier attach must resolve to the same activity; attaching
        // to a different activity fails this check.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        injectIfNecessary()
    }


    override fun onAttach( context: Context) {
        super.onAttach(context)
        injectIfNecessary()
    }

    override fun onGetLayoutInflater( savedInstanceState: Bundle?): LayoutInflater {
        val baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater around the wrapper lets views inflated in this sheet reach the
        // fragment's component.
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this))
    }


    override fun  getContext(): Context? {
        // Once detached, getContext returns null unless the flag read in
        // ensureHiltComponentManager keeps the old wrapper available.
        if (super.getContext() == null && !ContextRetained) {
            return null;
        }
        ensureHiltComponentManager()
        return componentContextWrapper
    }
    override fun generatedComponent() = componentManager().generatedComponent()

    private fun componentManager(): FragmentComponentManager {
        // This is double-checked locking. The volatile field lets later calls skip the lock, and
        // the second check keeps two threads from creating two managers.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager()
                }
            }
        }
        return componentManager!!
    }

    fun ensureHiltComponentManager() {
        if (componentContextWrapper == null) {
            // The wrapper is built only once, from whatever host context exists on the first call,
            // and later calls reuse it.
            componentContextWrapper =FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            ContextRetained = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    private fun injectIfNecessary() {
        // The wrapper has to exist before injection. The injected flag makes repeated attach calls
        // inject only once.
        ensureHiltComponentManager()
        if (!injected) {
            injected = true
            (generatedComponent() as BottomSheetInjectorComponent).inject(this as SsidPickerBottomSheet)
        }
    }

    /**
     * Subclasses can override this to supply their own manager; by default the manager is bound to
     * this fragment.
     */
    protected  open fun createComponentManager(): FragmentComponentManager {
        return FragmentComponentManager(this)
    }

    var componentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null

    val componentLock = Any()

    @Volatile
    var componentManager: FragmentComponentManager? = null

    var ContextRetained = false

    var injected = false
}
