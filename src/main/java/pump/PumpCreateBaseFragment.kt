/*
 * Performs Dagger Hilt member injection by hand for a schedule-creation fragment. Either onAttach
 * overload wraps the host context, builds the fragment component at most once and injects through
 * PumpCreateScheduleFragmentInjector. After that, getContext, the layout inflater and the
 * view-model factory hand out Hilt-aware versions tied to that component. Injection casts this to
 * PumpCreateScheduleFragment, so the instance must be of that type.
 */
package pump

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.pump.PumpCreateScheduleFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.GeneratedComponentManager

abstract class PumpCreateBaseFragment : BaseFragment(), GeneratedComponentManager<Any> {

    /**
     * Built once from the base context and then reused, which is why onAttach(Activity) requires
     * the same activity on every attach.
     */
    var contextWrapper: ContextWrapper? = null
    /**
     * When true, getContext keeps returning the wrapper even after the base context becomes null.
     */
    var hasHiltContext = false
    val componentLock = Any()

    /**
     * Volatile so that the double-checked locking in generatedComponent publishes a fully built
     * manager, while componentLock guards its creation.
     */
    @Volatile var componentManager: FragmentComponentManager? = null
    /**
     * Keeps injection to one run when both onAttach overloads run for the same instance.
     */
    var injected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Fails with MESSAGE_CONTEXT_WRAPPER if the existing wrapper belongs to another activity.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                contextWrapper
            ) === activity, MESSAGE_CONTEXT_WRAPPER)
        ensureContextWrapper()
        injectFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectFragment()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // We gather the LayoutInflator from the super class and then clones it by replacing the
        // context with ViewComponentManager.FragmentContextWrapper. The idea is that we replace
        // the context with the wrapped context that supports hilt injection.
        val superLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return superLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(superLayoutInflater, this)
        )
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !hasHiltContext) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper =
                FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                // The second null check stops two threads that both saw null from each building a
                // manager.
                if (componentManager == null) {
                    componentManager =
                        FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Resolves Hilt view models from this fragment's component and leaves the rest to the
        // default factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    open fun injectFragment() {
        if (!injected) {
            injected = true
            // This cast should be safe since the component manager is only used for HiltFragments.
            (generatedComponent() as PumpCreateScheduleFragmentInjector)
                .injectPumpCreateScheduleFragment(this as PumpCreateScheduleFragment)
        }
    }

    companion object {
        private const val MESSAGE_CONTEXT_WRAPPER =
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    }
}
