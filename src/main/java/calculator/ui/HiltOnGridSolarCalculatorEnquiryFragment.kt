/*
 * Prepares OnGridSolarCalculatorEnquiryFragment for Hilt by wrapping the fragment's base context
 * once and creating a FragmentComponentManager lazily under a lock. The first attach casts the
 * produced component to OnGridSolarEnquiryComponent and injects the fragment into it. The same
 * wrapper backs getContext and the cloned layout inflater, and the view model factory is delegated
 * to Hilt's fragment factory around the default one.
 */
package calculator.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.more.calculator.OnGridSolarCalculatorEnquiryFragment
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * Hilt base of [OnGridSolarCalculatorEnquiryFragment]: wraps the fragment's context and
 * injects the fragment on its first attach.
 */
abstract class HiltOnGridSolarCalculatorEnquiryFragment : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
    var contextWrapper: FragmentContextWrapper? = null

    /**
     * Set from the flag check in ensureContextWrapper. When true, getContext no longer returns
     * null after the base context is gone.
     */
    var hasHiltParentContext = false

    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentManagerLock: Any = Object()

    /**
     * Shared by both onAttach overloads so the fragment is injected only once per instance,
     * whichever overload runs first.
     */
    var injected = false

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A repeated attach is allowed only if the existing wrapper resolves to the same activity;
        // otherwise the state check throws.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as OnGridSolarEnquiryComponent).injectOnGridSolarCalculatorEnquiryFragment(
                this as OnGridSolarCalculatorEnquiryFragment
            )
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injected) {
            injected = true
            (generatedComponent() as OnGridSolarEnquiryComponent).injectOnGridSolarCalculatorEnquiryFragment(
                this as OnGridSolarCalculatorEnquiryFragment
            )
        }
    }

    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get a wrapper of the inflater's context bound to
        // this fragment, which lets Hilt-aware views find the fragment's component.
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) as dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper))
    }

    final override fun generatedComponent(): Any? {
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

    /**
     * Before attach the base context is null and no wrapper exists yet, so null is returned unless
     * the fix flag was already found disabled.
     */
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
