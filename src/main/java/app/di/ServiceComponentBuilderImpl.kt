package app.di

import android.app.Service
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder

/**
 * Builds the service component of one service from the application component.
 */
class ServiceComponentBuilderImpl(val component: AppComponent) : ServiceComponentBuilder {
    override fun service(service: Service): ServiceComponentBuilder = this

    override fun build(): ServiceComponent = ServiceComponentImpl(component)
}
