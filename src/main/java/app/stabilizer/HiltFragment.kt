/*
 * Performs Hilt field injection for a fragment without generated code. On attach, it wraps the
 * host context, lazily builds a FragmentComponentManager and asks the resulting component to
 * inject this fragment once. The same wrapper is returned from getContext and is used to clone the
 * layout inflater, so views and lookups see a context tied to this fragment's component.
 * componentLock and the volatile componentManager make component creation happen at most once
 * across threads. The injected flag keeps the two onAttach overloads from injecting twice.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.base.BaseFragment
import com.lorriro.smart.view.stabilizer.StabilizerCustomAcRemoteFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class HiltFragment : BaseFragment(), GeneratedComponentManager<Any> {

    /**
     * Created once by initContextWrapper and reused afterwards; a later attach must wrap the same
     * activity instance.
     */
    lateinit var contextWrapper: FragmentContextWrapper

    /**
     * Set before calling inject, so whichever onAttach overload runs first injects and the other
     * skips.
     */
    var injected = false

    /**
     * Volatile lets the unlocked null check in generatedComponent() see a fully built manager created by another
     * thread.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentLock = Any()

    /**
     * Holds FragmentGetContextFix.isFragmentGetContextFixDisabled for the base context. When true,
     * getContext keeps returning the wrapper even after the base context becomes null.
     */
    var  isDaggerAttached = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (::contextWrapper.isInitialized) {
            // On re-attach with an existing wrapper, the activity it wraps must be the same
            // instance as the new one; otherwise check throws IllegalStateException.
            check(FragmentComponentManager.findActivity(contextWrapper) === activity) {
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            }
        }
        initContextWrapper()
        // generatedComponent builds the manager on first use, and its component is cast to the
        // injector that receives this fragment.
        if (!injected) {
            injected = true
            (generatedComponent() as StabilizerCustomAcRemoteInjector).inject(this as StabilizerCustomAcRemoteFragment?)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
            if (!injected) {
                injected = true
                (generatedComponent() as StabilizerCustomAcRemoteInjector).inject(this as StabilizerCustomAcRemoteFragment?)
            }
    }


    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through the cloned inflater get a context wrapper bound to this fragment
        // rather than the bare activity context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    override fun generatedComponent(): Any {

        // Lazily creates the component manager with double-checked locking
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // Non-null here because both paths through the checks leave it assigned.
        return componentManager!!.generatedComponent()
    }

    /**
     * Wraps the base factory so that DefaultViewModelFactories can supply the Hilt-aware factory,
     * with the base one as fallback.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )

    override fun getContext(): Context? {

        // Returns null only when there is no base context and the flag is false. Otherwise it
        // ensures the wrapper exists and returns it.
        return if (super.getContext() == null && !isDaggerAttached) {
            null
        } else {
            initContextWrapper()
            contextWrapper
        }
    }


    fun initContextWrapper() {
        if (!::contextWrapper.isInitialized) {
            // Uses super.getContext() because the overridden getContext calls this method, which
            // would recurse.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            isDaggerAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
