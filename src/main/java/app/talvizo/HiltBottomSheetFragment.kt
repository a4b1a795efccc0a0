/*
 * Gives a bottom sheet dialog fragment the same injection wiring: a lazily created component
 * manager, a cached context wrapper, a wrapped layout inflater and Hilt's view model factory.
 * Attaching builds the wrapper and then injects once, and the injector casts this to
 * TalviZoNickNameSheet. Most overrides are final, so subclasses cannot change this order; only
 * injectIfNeeded stays open.
 */
package app.talvizo

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltBottomSheetFragment : BottomSheetDialogFragment(), GeneratedComponentManager<Any> {

    @Volatile
    private var componentManager: FragmentComponentManager? = null

    // Guards the lazy creation of the component manager.
    private val componentLock = Any()

    /**
     * The volatile field plus a second null check under componentLock mean concurrent first calls
     * still create only one manager.
     */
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

    private var disableGetContextFix = false
    private var contextWrapper: ContextWrapper? = null

    /**
     * The wrapper and the flag are set together on the first call only, from whatever context is
     * attached at that moment.
     */
    private fun initializeContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * While detached this returns null unless FragmentGetContextFix is disabled. Once the wrapper
     * exists, the same instance is always returned.
     */
    final override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeContextWrapper()
        return contextWrapper
    }

    private var injected = false
    /**
     * The flag is set before injecting, so a failing or repeated attach never injects twice. The
     * cast throws ClassCastException for any subclass other than TalviZoNickNameSheet.
     */
    open fun injectIfNeeded() {
        if (!injected) {
            injected = true
            (generatedComponent() as TalviZoNickNameSheetInjector)
                .injectTalviZoNickNameSheet(this as TalviZoNickNameSheet)
        }
    }

    /**
     * Views inflated by the sheet get a context from the fragment's component rather than the
     * host's.
     */
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val superLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return superLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                superLayoutInflater,
                this
            )
        )
    }

    /**
     * Hilt's factory serves view models requested without an explicit factory and wraps the
     * superclass default as its delegate.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this, super.defaultViewModelProviderFactory
        )
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeContextWrapper()
        injectIfNeeded()
    }

    /**
     * A re-attach to a different activity fails the check before any wrapper or injection work
     * runs.
     */
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperActivity = contextWrapper
        check(
            wrapperActivity == null || FragmentComponentManager.findActivity(wrapperActivity) == activity
        ) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        initializeContextWrapper()
        injectIfNeeded()
    }
}
