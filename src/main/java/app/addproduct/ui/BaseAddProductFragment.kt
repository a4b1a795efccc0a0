/*
 * Gives the fragment a Hilt component that is created lazily, a context wrapper that is created
 * once, and member injection on the first attach. Both onAttach overloads call ensureContext and
 * then inject a single time, guarded by injected. The injection casts this to
 * AddProductConfigurationInstructionFragment, so any other subclass fails with ClassCastException.
 * getContext, the layout inflater and the ViewModel factory all hand out Hilt-aware versions.
 */
package app.addproduct.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.Preconditions

/**
 * Hilt base of [AddProductConfigurationInstructionFragment]: wraps the fragment's context and injects the
 * fragment once it is attached.
 */
abstract class BaseAddProductFragment : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

  /**
   * Volatile so a manager set under the lock is visible to the unlocked check in
   * generatedComponent().
   */
  @Volatile
  var componentManager: FragmentComponentManager? = null

  /**
   * Guards the double-checked creation of componentManager in generatedComponent().
   */
  val componentLock: Any = Any()

  /**
   * Set in ensureContext from the get-context fix flag. When it is true, getContext keeps
   * returning the wrapper even after the fragment's own context is null.
   */
  var hasHiltContext: Boolean = false

  var contextWrapper: android.content.ContextWrapper? = null

  /**
   * Makes injection happen once, even when both onAttach overloads run for the same attach.
   */
  var injected: Boolean = false

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val wrapper: android.content.ContextWrapper? = contextWrapper
    // A wrapper left from an earlier attach must belong to this same activity; otherwise
    // checkState throws IllegalStateException.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
      "onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.")
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as AddProductConfigurationInstructionFragmentInjector).injectAddProductConfigurationInstructionFragment(this as AddProductConfigurationInstructionFragment)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as AddProductConfigurationInstructionFragmentInjector).injectAddProductConfigurationInstructionFragment(this as AddProductConfigurationInstructionFragment)
    }
  }

  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val original: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
    // The clone inflates views inside a Hilt wrapper built around the original inflater.
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this))
  }

  override fun generatedComponent(): Any {
    // The first check runs without the lock and the second under it, so at most one manager is
    // created even with concurrent callers.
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
    val defaultProviderFactory: ViewModelProvider.Factory =
        super.defaultViewModelProviderFactory
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, defaultProviderFactory)
  }

  override fun getContext(): Context? {
    // Returns null while detached unless hasHiltContext is set; otherwise it returns the wrapper,
    // built on demand.
    if (super.getContext() == null && !hasHiltContext) {
      return null
    }
    ensureContext()
    return contextWrapper
  }

  fun ensureContext() {
    // Only the first call builds the wrapper and reads the flag; later calls, even after a detach,
    // reuse both.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
      hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }
}
