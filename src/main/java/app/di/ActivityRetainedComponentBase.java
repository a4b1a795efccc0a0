package app.di;

/**
 * Abstract base of ActivityRetainedComponentImpl, which supplies getActivityRetainedLifecycle() and
 * activityComponentBuilder().
 */
public abstract class ActivityRetainedComponentBase
        implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent
{
}
