/*
 * Abstract application-level component type that gathers the application injector, the geofence
 * and boot-receiver entry points, and Hilt's builder entry points for activity-retained and
 * service components.
 */
package app.di;

public abstract class RootComponent
    implements
    ApplicationInjector,
    app.geofence.AppEntryPoint,
    com.lorriro.smart.geofence.BootCompleteReceiverInjector,
    dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent
{
}
