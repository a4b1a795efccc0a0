package app.di;

/**
 * Includes ApplicationInjector, the interface BaseApplication.onCreate casts its component to.
 */
public abstract class RootComponent
    implements
    ApplicationInjector,
    app.geofence.AppEntryPoint,
    rg.a_2.a_3,
    dagger.hilt.android.internal.managers.c.a_2,
    dagger.hilt.android.internal.managers.h_2.a_2,
    wg.a_2
{
}
