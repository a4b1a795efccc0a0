/*
 * Wires a fragment into Hilt by hand. Attaching creates a context wrapper from the base context
 * and then injects once. Layout inflation and getContext both hand out that wrapper, and the
 * ViewModel factory comes from Hilt's fragment factories. generatedComponent builds a
 * FragmentComponentManager lazily under double-checked locking and delegates to it. injectOnce
 * casts the component and this fragment to the BldcSmartSettingsFragment types, so any other
 * subclass needs its own override.
 */
package app.fan.bldc

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.Preconditions
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment

abstract class HiltBaseFragment : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Built on the first attach or getContext call and kept afterwards, so each fragment instance
     * keeps one wrapper.
     */
    private var contextWrapper: ContextWrapper? = null

    /**
     * Set from Hilt's flag when the wrapper is built. When true, getContext returns the wrapper
     * even after the base context becomes null.
     */
    private var disableGetContext = false

    /**
     * Volatile is needed for the double-checked locking in generatedComponent(). Without it, another thread could
     * see the field before it is fully set.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private val componentManagerLock = Any()

    /**
     * Both onAttach overloads call injectOnce, so this keeps injection to a single run per
     * instance.
     */
    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperActivity = contextWrapper?.let { FragmentComponentManager.findActivity(it) }
        // A re-attach must use the same activity as the existing wrapper; a different one fails
        // this check with the given message.
        Preconditions.checkState(contextWrapper == null || wrapperActivity === activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        // The wrapper is made before injection, and the same order is used in the Context
        // overload.
        initContextWrapper()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectOnce()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater with the wrapper gives every view this fragment inflates the
        // Hilt-aware context.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
    }

    /**
     * The unsynchronized outer check is the fast path. The inner check stops two threads from both
     * creating a manager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) componentManager =
                    FragmentComponentManager(this)
            }
        }
        // Not null here, because the block above has set it on every path.
        return componentManager!!.generatedComponent()
    }

    protected open fun injectOnce() {
        if (!injected) {
            injected = true
            (generatedComponent() as BldcSmartSettingsFragmentInjector).inject(this as BldcSmartSettingsFragment);
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    override fun getContext(): Context? {
        // Returns null while detached unless the Hilt flag disables that. Otherwise it ensures and
        // returns the wrapper.
        return if (super.getContext() == null && !disableGetContext) null else {
            initContextWrapper()
            contextWrapper
        }
    }

    private fun initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // The flag is read only when the wrapper is first created, not on later calls.
            disableGetContext =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }


}
