package pump

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper

/**
 * Hilt base class for [PumpSchedulerTabFragment]: wraps the fragment context and injects the
 * fragment when it is attached.
 */
abstract class PumpStatusTabFragmentBase : BaseFragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {
  /**
   * The Fragment context wrapped for the view component.
   */
  private var componentContext: ContextWrapper? = null
  /**
   * Set from FragmentGetContextFix.isFragmentGetContextFixDisabled when the wrapper is first built. getContext reads it.
   */
  private var componentInjected = false
    private val componentLock = Any()

  @Volatile
  private var componentManager: FragmentComponentManager? = null
  private var injected = false

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    // A repeat attach must use the activity the existing wrapper was built on. Any other activity
    // fails the check with IllegalStateException.
    val wrapper = componentContext
    // Make sure onAttach is called only once or with the same activity
    // This is needed because Hilt Fragments should not be retained.
    check(wrapper == null
        || FragmentComponentManager.findActivity(wrapper) == activity
    ) { ("onAttach called multiple times with different Context! Hilt Fragments "
        + "should not be retained.") }
    // Both calls are idempotent. The wrapper is built once and injection runs once.
    initContextWrapper()
    injectFragment()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    initContextWrapper()
    injectFragment()
  }

  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val inflater = super.onGetLayoutInflater(savedInstanceState)
    // Every inflater returned here wraps itself together with this fragment, so inflated views get
    // the wrapped context.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this)
    )
  }

  /**
   * Lazily creates the component manager, thread-safely.
   */
  final override fun generatedComponent(): Any {
    // Double-checked locking. @Volatile lets the unlocked read see a fully built manager, and the
    // lock keeps the manager to a single instance.
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = FragmentComponentManager(this)
        }
      }
    }
    return componentManager!!.generatedComponent()
  }

  final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this, super.defaultViewModelProviderFactory
    )
  }

  override fun getContext(): Context? {
    // Returns null only while unattached with componentInjected false. Otherwise the wrapper is
    // returned, never the raw context.
    if (super.getContext() == null && !componentInjected) {
      return null
    }
    initContextWrapper()
    return componentContext
  }


  fun initContextWrapper() {
    if (componentContext == null) {
      val currentContext = super.getContext()
      componentContext = FragmentComponentManager.createContextWrapper(
          currentContext, this
      )
      componentInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }

  open fun injectFragment() {
    if (injected) {
      return
    }
    // The flag is set before injecting, so a nested or repeated call cannot inject twice.
    injected = true
    (generatedComponent() as PumpSchedulerTabFragmentInjector)
      .inject(this as PumpSchedulerTabFragment)
  }

}
