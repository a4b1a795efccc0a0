/*
 * Activity-retained component that hands out one shared retained lifecycle and makes activity
 * component builders bound to the same app component and to itself.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

    public final ActivityRetainedComponentImpl self = this;
    public final AppComponent component;
    public Provider<ActivityRetainedLifecycle> provider;

    public ActivityRetainedComponentImpl(AppComponent component) {
        this.component = component;

        // DoubleCheck makes the lifecycle lazily, on the first get(), and then returns that same
        // instance on every later call.
        provider = DoubleCheck.provider(new InstanceSupplier<>());
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return provider.get();
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // Each call returns a new builder; every builder shares the app component and this
        // retained component.
        return new ActivityComponentBuilderImpl(component, self);
    }

    public static final class InstanceSupplier<T> implements Provider<T> {

        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            // A new RetainedLifecycleImpl is made on every call here; the reuse comes only from
            // the DoubleCheck wrapper.
            return (T) new RetainedLifecycleImpl();
        }

    }

}
