/*
 * Base fragment that wires Hilt injection into PumpSmartTabFragment. Attaching creates a
 * component-bound context wrapper once and injects once. getContext and the layout inflater both
 * hand out that wrapper, and the component manager is created lazily under a lock. The cast in
 * injectIfNeeded means only a PumpSmartTabFragment instance can be injected.
 */
package pump

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper

abstract class HiltFragmentHost : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    private var componentContextWrapper: ContextWrapper? = null
    private var hasHiltContext = false
    private val componentLock = Any()

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val wrapper = componentContextWrapper
        // Rejects a re-attach to a different activity instance than the one the cached wrapper
        // resolves to, throwing IllegalStateException.
        check(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity) { "onAttach called multiple times with different Context! Hilt Fragments should not be retained." }
        initContextWrapper()
        injectIfNeeded()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        injectIfNeeded()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflater clones use the fragment's wrapper context, so views inflated through them see
        // the fragment component.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                inflater, this
            )
        )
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

    /**
     * Final getter that wraps the superclass factory with Hilt's fragment factory; it is
     * recomputed on each access.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !hasHiltContext) {
            return null
        }
        initContextWrapper()
        return componentContextWrapper
    }

    private fun initContextWrapper() {
        if (componentContextWrapper == null) {
            // Built only once; hasHiltContext is read from the fix flag against the context
            // present at that moment.
            componentContextWrapper =
                FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }


    protected open fun injectIfNeeded() {
        if (!injected) {
            // The flag is set first, so a call from the second onAttach overload skips injection.
            injected = true
            (generatedComponent() as PumpSmartTabComponent).inject(this as PumpSmartTabFragment)
        }
    }

}
