/*
 * Makes Hilt dependency injection work for a fragment by keeping a lazily built fragment component
 * and a Hilt context wrapper. Both onAttach overloads first build the wrapper from the base
 * context, then inject the fragment at most once through the component, which is created on first
 * use under a lock. getContext and the layout inflater hand out Hilt-wrapped contexts, and the
 * default ViewModel factory is wrapped by Hilt's fragment factory. Injection casts this to
 * VoiceAssistanceInstructionFragment, so any subclass must be that type or attaching throws
 * ClassCastException.
 */
package app.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.assistance.VoiceAssistanceInstructionFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base fragment that performs Hilt injection for [VoiceAssistanceInstructionFragment]
 * and hands out a Hilt context wrapper as its context.
 */
abstract class InjectableFragment : BaseFragment(), GeneratedComponentManager<Any> {

    /**
     * Built once by ensureContextWrapper and then reused; it is never reset, so a later attach to
     * another activity fails the check in onAttach.
     */
    private var contextWrapper: ContextWrapper? = null
    /**
     * Read outside the lock in generatedComponent, so other threads must see the write made inside
     * the synchronized block.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Shared by both onAttach overloads so that injection runs only once, even when both overloads
     * run for one attach.
     */
    private var injected = false
    /**
     * Set only inside ensureContextWrapper, so it stays false until the wrapper has been built.
     */
    private var getContextFixDisabled = false

    override fun getContext(): Context? {
        // With no base context and getContextFixDisabled false, null is returned rather than building a
        // wrapper around a null context.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the first check skips the lock once the manager exists, and the
        // second check stops two threads that both saw null from building two managers.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A wrapper built in an earlier attach must belong to this same activity; a retained
        // fragment that is reattached to a new activity fails here with IllegalStateException.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        }
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as FragmentComponent).injectFragment(
                this as VoiceAssistanceInstructionFragment
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as FragmentComponent).injectFragment(
                this as VoiceAssistanceInstructionFragment
            )
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Lets Hilt supply ViewModels with injected dependencies, and falls back to the
        // framework's own default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get a context that can reach the fragment's Hilt
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    private fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // Reads the flag from the same base context that the wrapper was just built from, so
            // both come from a single attach.
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
