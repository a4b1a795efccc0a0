/*
 * Lets the Verano configuration fragment take part in Hilt injection: either onAttach overload
 * wraps the base context, and the first attach injects through a component that generatedComponent
 * builds lazily under a lock. getContext and the layout inflater then return Hilt-wrapped
 * contexts, and because contextWrapper and injected are shared, a later attach reuses the wrapper
 * and skips injection.
 */
package app.addproduct.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductVeranoConfigurationFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.Preconditions

/**
 * Hilt base of [AddProductVeranoConfigurationFragment]: wraps the fragment's context and injects
 * the fragment once it is attached.
 */
abstract class HiltAddProductVeranoConfigurationFragment : BaseFragment(),
    dagger.hilt.internal.GeneratedComponentManager<Any> {

  /**
   * Volatile so a manager set by one thread is seen by the unlocked check in generatedComponent()
   * on another.
   */
  @Volatile
  var componentManager: FragmentComponentManager? = null

  /**
   * Lock taken by generatedComponent to create componentManager only once.
   */
  val componentLock: Any = Any()

  /**
   * True when the FragmentGetContextFix flag says the fix is disabled; getContext then returns the
   * wrapper even without a base context.
   */
  var hasHiltContext: Boolean = false

  /**
   * Created once by ensureContext from the base context and reused by every later call.
   */
  var contextWrapper: FragmentContextWrapper? = null

  /**
   * Shared by both attach overloads; the first to run injects, the other skips.
   */
  var injected: Boolean = false

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val wrapper: FragmentContextWrapper? = contextWrapper
    // Fails with the message below if the existing wrapper belongs to a different activity than
    // the one attaching.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
      "onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.")
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as AddProductVeranoConfigurationFragmentInjector)
          .injectAddProductVeranoConfigurationFragment(this as AddProductVeranoConfigurationFragment)
    }
  }

  /**
   * Same as the Activity overload, minus the host-activity check.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    ensureContext()
    if (!injected) {
      injected = true
      (generatedComponent() as AddProductVeranoConfigurationFragmentInjector)
          .injectAddProductVeranoConfigurationFragment(this as AddProductVeranoConfigurationFragment)
    }
  }

  /**
   * Clones the inflater onto a Hilt wrapper so inflated views see a context tied to this fragment.
   */
  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val original: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this))
  }

  override fun generatedComponent(): Any {
    // Double-checked locking: no lock once the manager exists, and the inner check keeps racing
    // threads from creating two.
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
   * Wraps the superclass factory through Hilt's getFragmentFactory for default view model lookups.
   */
  override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
    val defaultProviderFactory: ViewModelProvider.Factory =
        super.defaultViewModelProviderFactory
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, defaultProviderFactory)
  }

  override fun getContext(): Context? {
    // Returns null when detached and the flag is unset; otherwise ensures and returns the wrapper.
    if (super.getContext() == null && !hasHiltContext) {
      return null
    }
    ensureContext()
    return contextWrapper
  }

  fun ensureContext() {
    // Builds the wrapper and reads the flag on the first call only.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
      hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }
}
