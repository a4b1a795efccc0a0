/*
 * Prepares CalculatorFragment for Hilt by wrapping its base context once in a
 * FragmentContextWrapper and building the fragment component lazily. It injects the fragment
 * through CalculatorFragmentComponent during its first attach. getContext, the cloned layout
 * inflater and the view model factory all go through the same wrapper and component, so injected
 * views and view models see this fragment's scope.
 */
package calculator.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.more.calculator.CalculatorFragment
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * Hilt base of [CalculatorFragment]: wraps the fragment's context and injects the fragment
 * on its first attach.
 */
abstract class HiltCalculatorFragment : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    /**
     * Created once by ensureContextWrapper from the base context and reused for every later
     * getContext call.
     */
    var contextWrapper: FragmentContextWrapper? = null

    /**
     * True when Hilt's getContext fix flag reports disabled. In that case getContext returns the
     * wrapper even when the base context is null.
     */
    var hasHiltParentContext = false

    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentManagerLock: Any = Object()

    var injected = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // Throws IllegalStateException when a wrapper from an earlier attach belongs to a
        // different activity, for example when the same fragment instance is attached to a
        // recreated activity.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        // In AndroidX, super.onAttach(context) calls onAttach(activity) when the fragment is
        // hosted by an activity, and this flag keeps injection to one call. The casts require the
        // component to be a CalculatorFragmentComponent and this instance a CalculatorFragment.
        if (!injected) {
            injected = true
            (generatedComponent() as CalculatorFragmentComponent).injectCalculatorFragment(this as CalculatorFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as CalculatorFragmentComponent).injectCalculatorFragment(this as CalculatorFragment)
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
    }

    final override fun generatedComponent(): Any? {
        // Double-checked locking: the volatile read skips the lock once the manager is set, and
        // the second check inside the lock stops two threads from creating two managers.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    final override fun getContext(): Context? {
        if (super.getContext() == null && !hasHiltParentContext) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    fun ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = (dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper)
            hasHiltParentContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}
