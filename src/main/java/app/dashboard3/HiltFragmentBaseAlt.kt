/*
 * Adds Hilt field injection to a settings fragment. On attach it creates a fragment-bound context
 * wrapper once and then injects through the StabilizerComponent cast from generatedComponent().
 * Later getContext calls and inflated views receive that same wrapper. A second attach must target
 * the activity the wrapper was built for, or the state check fails.
 */
package app.dashboard3

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.stabilizer.EnergySettingsFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.flags.FragmentGetContextFix

abstract class HiltFragmentBaseAlt : EnergySettingsFragment() {
    @JvmField
    var componentContext: android.content.ContextWrapper? = null
    @JvmField
    var disableGetContextFix = false
    @JvmField
    var injected = false

    /**
     * The flag is set before injecting, so whichever onAttach overload arrives second skips this.
     * The receiver must really be a SolarTariffFragment for the cast to succeed.
     */
    final override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as StabilizerComponent).injectSolarTariffFragment(this as SolarTariffFragment)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    /**
     * The inflater is cloned with a wrapped context, so views inflated for this fragment resolve
     * against the fragment's wrapper, not the activity's.
     */
    final override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(bundle)
        val cloneInContext = inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this)
        )
        return cloneInContext
    }

    final override fun getContext(): Context? {
        // A null base context returns null unless the fix is disabled. In that case any wrapper
        // already stored is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    private fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()!!)
        }
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        dagger.hilt.internal.Preconditions.checkState(
            componentContext == null ||
                    FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }
}
