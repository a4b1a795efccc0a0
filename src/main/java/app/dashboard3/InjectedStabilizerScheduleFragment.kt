/*
 * Performs the Hilt fragment setup for StabilizerCreateScheduleFragment by hand: it wraps the
 * fragment's context in a component context, hands inflated views a context tied to this fragment,
 * and injects dependencies once on attach. Both onAttach overloads create the wrapper lazily and
 * then call injectOnce, which casts this to DemoStabilizerCreateScheduleFragment, so any other
 * subclass fails with ClassCastException when attached.
 */
package app.dashboard3

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lorriro.smart.demo.dashboard.stabilizer.DemoStabilizerCreateScheduleFragment
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class InjectedStabilizerScheduleFragment : StabilizerCreateScheduleFragment() {
    /**
     * Created on the first attach or getContext call and kept afterwards; onAttach(Activity) uses
     * it to detect a re-attach to a different activity.
     */
    private var componentContext: android.content.ContextWrapper? = null

    /**
     * Read from the base context when the wrapper is created; when true, getContext keeps
     * returning the wrapper even while detached.
     */
    private var disableGetContext = false

    private var injected = false

    /**
     * The fix flag is read with !!, so the base context must be present on the first call; both
     * callers reach this only after super.onAttach or with a non-null base context.
     */
    private fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContext
        // Attaching to an activity other than the one inside the existing wrapper throws
        // IllegalStateException, since the kept wrapper would point at the old activity.
        check(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity) {
            ("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.")
        }
        initializeComponentContext()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        injectOnce()
    }

    /**
     * Each request clones the base inflater around a new wrapper, so views inflated by this
     * fragment can reach its component.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return baseLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(baseLayoutInflater, this)
        )
    }

    override fun getContext(): Context? {
        // Returns null while detached, unless FragmentGetContextFix turned that off for this context.
        return if (super.getContext() == null && !disableGetContext) {
            null
        } else {
            initializeComponentContext()
            componentContext
        }
    }

    /**
     * The flag is set before injecting, so repeated attaches through either onAttach overload
     * inject only once.
     */
    override fun injectOnce() {
        if (!injected) {
            injected = true
            (generatedComponent() as DemoStabilizerCreateScheduleFragmentInjector).injectFragment(
                this as DemoStabilizerCreateScheduleFragment
            )
        }
    }
}
