/*
 * Supplies Hilt plumbing for a fragment by wrapping its host context, cloning its layout inflater
 * and injecting its members from a lazily built fragment component. Both onAttach overloads build
 * the context wrapper first and then call inject. onAttach(Activity) also checks that a re-attach
 * targets the same activity. getContext hands out the wrapper instead of the raw context, and the
 * generated component is created once under a lock before injection reads it.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt-aware base fragment.
 *
 * • Wraps the context and clones the layout inflater for Hilt.
 * • Injects the fragment once when it is attached.
 */

abstract class HiltBaseFragment3 : BaseFragment(), GeneratedComponentManager<Any> {

    /**
     * Created once by initializeContext and kept afterwards; getContext returns it, and
     * onAttach(Activity) compares its activity with the incoming one.
     */
    private var hiltContextWrapper: ViewComponentManager.FragmentContextWrapper? = null
    /**
     * Taken from FragmentGetContextFix; while false, getContext returns null once the base context
     * is gone.
     */
    private var hiltContextInjected = false
    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile private var hiltComponentManager: FragmentComponentManager? = null
    private val hiltComponentLock = Any()
    /**
     * Both onAttach overloads call inject, so this flag keeps the injection to the first call.
     */
    private var hiltInjected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // With no wrapper yet the result is true; otherwise the wrapper's activity must equal the
        // new one, or check throws IllegalStateException.
        val isFragmentReused = hiltContextWrapper?.let { wrapper ->
            FragmentComponentManager.findActivity(wrapper) == activity
        } ?: true
        check(isFragmentReused) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        initializeContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(layoutInflater, this)
        )
    }

    override fun generatedComponent(): Any {
        if (hiltComponentManager == null) {
            synchronized(hiltComponentLock) {
                // The second check inside the lock stops two threads that both passed the outer
                // check from each building a manager.
                if (hiltComponentManager == null) {
                    hiltComponentManager = FragmentComponentManager(this)
                }
            }
        }
        return hiltComponentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Returns null only when the base context is null and hiltContextInjected is false; otherwise
     * it ensures the wrapper exists and returns it.
     */
    override fun getContext(): Context? =
        if (super.getContext() == null && !hiltContextInjected) {
            null
        } else {
            initializeContext()
            hiltContextWrapper
        }

    fun initializeContext() {
        if (hiltContextWrapper == null) {
            hiltContextWrapper = FragmentComponentManager.createContextWrapper(
                super.getContext(),
                this
            ) as ViewComponentManager.FragmentContextWrapper
            hiltContextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    open fun inject() {
        if (!hiltInjected) {
            // Set before injecting, so a nested call to inject does not inject twice.
            hiltInjected = true
            (generatedComponent() as ScheduleItemInjector).inject(this as EnergySettingsFragment )
        }
    }
}
