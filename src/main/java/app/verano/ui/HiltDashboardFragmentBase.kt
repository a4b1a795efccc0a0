/*
 * Gives the dashboard fragment Hilt member injection and a Hilt-aware context. On the first attach
 * it creates the context wrapper and lazily builds the component through FragmentComponentManager.
 * It then casts the component to VeranoDashboardFragmentInjector and injects itself. The subclass
 * must be a VeranoDashboardFragment, or the cast throws. getContext, the layout inflater and the
 * default ViewModel factory are all routed through Hilt.
 */
package app.verano.ui
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.heater.verano.VeranoDashboardFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

open abstract class HiltDashboardFragmentBase(): BaseFragment(), GeneratedComponentManager<Any> {
    var contextWrapper: android.content.ContextWrapper? = null

    var hasHiltContext = false

    /**
     * Volatile so the double-checked creation in generatedComponent publishes the manager safely
     * to other threads.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentLock = Any()

    /**
     * Guards both onAttach overloads. AndroidX's onAttach(Context) also calls onAttach(Activity)
     * when the host is an activity, so injection runs only once.
     */
    var injectionDone = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws IllegalStateException if the fragment is re-attached to a different activity than
        // the one its wrapper was built for.
        check(((contextWrapper == null || FragmentComponentManager.findActivity(
            contextWrapper!!
        ) === activity))
        ) {
            ("onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.")
        }
        ensureContextWrapper()
        if (!injectionDone) {
            injectionDone = true
            val component:VeranoDashboardFragmentInjector = generatedComponent() as VeranoDashboardFragmentInjector
            (component.injectVeranoDashboardFragment(this as VeranoDashboardFragment))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!injectionDone) {
            injectionDone = true
            val component = generatedComponent() as VeranoDashboardFragmentInjector
            (component.injectVeranoDashboardFragment(this as VeranoDashboardFragment))
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater with the Hilt context wrapper lets views inflated by this fragment
        // resolve their own Hilt entry points.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

        /**
         * Double-checked locking: the outer null check avoids the lock once the manager exists,
         * and the inner check stops two threads from both creating one.
         */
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
            // Wraps the default factory so Hilt-annotated view models resolve through the
            // fragment's component.
            return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
        }

        /**
         * Builds the wrapper once from the base context. super.getContext()!! throws if the
         * fragment is not attached.
         */
        fun ensureContextWrapper() {
            if (contextWrapper == null) {
                contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
                hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
            }
        }

        override fun getContext(): Context? {
            // Returns null while detached unless the Hilt flag was set. Otherwise it returns the
            // wrapper, creating it if needed.
            if (super.getContext() == null && !hasHiltContext) {
                return null
            }
            ensureContextWrapper()
            return contextWrapper
        }
    }
