/*
 * Supplies Hilt injection for ComplaintsFragment. On either attach overload, it first builds one
 * FragmentContextWrapper around the host context. On the first attach only, it gets the component
 * from a lazily created FragmentComponentManager and injects the fragment through
 * ComplaintsFragmentInjector. getContext and onGetLayoutInflater hand out that wrapper instead of
 * the raw context, and the ViewModel factory goes through Hilt's fragment factory. Each onAttach
 * calls super first, so the raw context exists before the wrapper is built.
 */
package app.support.actions

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base of [ComplaintsFragment]: wraps its context for the fragment component and injects it on attach.
 */
abstract class BaseHiltFragment : BaseFragment(), GeneratedComponentManager<Any> {

    /**
     * Volatile so the double-checked locking in generatedComponent sees a fully built manager from
     * any thread.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private var hiltContext: FragmentContextWrapper? = null
    private val componentLock = Any()
    private var contextIsHilt = false
    /**
     * Both onAttach overloads share this flag, so injection runs once per instance even if both
     * overloads fire or the fragment attaches again.
     */
    private var injectedFlag = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = hiltContext
        // A repeated attach must come from the same Activity instance the existing wrapper points
        // to; otherwise check throws IllegalStateException.
        check(
            contextWrapper == null ||
                    FragmentComponentManager.findActivity(contextWrapper) === activity,
        ) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        injectIfNeeded()
        if (!injectedFlag) {
            injectedFlag = true
            // Both casts throw ClassCastException unless the component implements
            // ComplaintsFragmentInjector and this object is a ComplaintsFragment.
            val instance = generatedComponent() as ComplaintsFragmentInjector
            // Inject only once, on the first attach.
            instance.injectComplaintsFragment(this as ComplaintsFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectIfNeeded()
        if (!injectedFlag) {
            injectedFlag = true
            val instance = generatedComponent() as ComplaintsFragmentInjector
            // Inject only once, on the first attach.
            instance.injectComplaintsFragment(this as ComplaintsFragment)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater with the wrapper gives views inflated for this fragment the Hilt
        // context.
        return baseLayoutInflater.cloneInContext(
            (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                baseLayoutInflater,
                this,
            ) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper),
        )
    }

    override fun getContext(): Context? {
        // Null while detached unless contextIsHilt was set from FragmentGetContextFix.isFragmentGetContextFixDisabled;
        // otherwise always the wrapper, never the raw context.
        if (super.getContext() == null && !contextIsHilt) return null
        injectIfNeeded()
        return hiltContext
    }

    private fun injectIfNeeded() {
        if (hiltContext == null) {
            // Reads super.getContext() because this class's getContext calls injectIfNeeded and
            // would recurse.
            hiltContext = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
            contextIsHilt = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
}
