package app.inject

import app.di.AppComponent
import dagger.internal.DoubleCheck
import javax.inject.Provider

/**
 * Builds AppComponent's provider fields: the binding with the given id is built once, on first use.
 */
object SwitchingProviders {
    fun <T> provider(component: AppComponent, id: Int): Provider<T> =
        DoubleCheck.provider(AppComponent.SwitchingProvider<T>(component, id))
}
