/*
 * Base fragment that sets up Hilt injection by hand. It lazily builds a fragment component manager
 * and wraps the host context, so that inflated views and injected objects see the Hilt fragment
 * context. Injection of the concrete fragment happens on the first attach. ensureContextWrapper
 * creates the wrapper once, getContext and onGetLayoutInflater hand it out, and the injected flag
 * keeps the two onAttach overloads from injecting twice.
 */
package app.stabilizer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

abstract class HiltBaseFragment2 :
   BaseFragment(),
   GeneratedComponentManager<Any> {

   @Volatile
   var componentManager: FragmentComponentManager? = null
   val componentLock = Any()
   var contextWrapper: FragmentContextWrapper? = null

   var injected: Boolean = false

   override fun onAttach(activity: Activity) {
      super.onAttach(activity)
      val superContext = contextWrapper
      // A retained fragment reattached to a different activity would keep a wrapper around the old
      // one, so that case fails immediately.
      check(
         superContext == null || FragmentComponentManager.findActivity(superContext) === activity
      ) {
         "onAttach called multiple times with different Context! Hilt Fragments " +
            "should not be retained."
      }
      ensureContextWrapper()
      if (!injected) {
         injected = true
         // The casts require the component to be a StabilizerAcRemoteConfigurationInjector and
         // this instance to be a StabilizerAcRemoteConfigurationFragment; otherwise they throw.
         val entryPoint =
            generatedComponent() as StabilizerAcRemoteConfigurationInjector
         entryPoint.inject(this as StabilizerAcRemoteConfigurationFragment)
      }
   }

   override fun onAttach(context: Context) {
      super.onAttach(context)
      ensureContextWrapper()
      if (!injected) {
         injected = true
         val entryPoint =
            generatedComponent() as StabilizerAcRemoteConfigurationInjector
         entryPoint.inject(this as StabilizerAcRemoteConfigurationFragment)
      }
   }

   override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
      val defaultInflater =
         super.onGetLayoutInflater(savedInstanceState)
      // Cloning the inflater with the wrapper gives views inflated by this fragment the Hilt-aware
      // context.
      return defaultInflater.cloneInContext(
         FragmentComponentManager.createContextWrapper(defaultInflater, this)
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

   final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
      DefaultViewModelFactories.getFragmentFactory(
         this, super.defaultViewModelProviderFactory
      )

   var hasFallbackContext = false

   override fun getContext(): Context? {
      // Before the first attach this returns null. Once hasFallbackContext is true, the wrapper
      // keeps being returned even when the superclass has no context.
      if (super.getContext() == null && !hasFallbackContext) {
         return null
      }
      ensureContextWrapper()
      return contextWrapper
   }

   fun ensureContextWrapper() {
      if (contextWrapper == null) {
         contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
         hasFallbackContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
      }
   }
}
