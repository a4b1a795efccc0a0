/*
 * Implements Hilt's retained-component builder: build creates a new ActivityRetainedComponentImpl
 * around the stored AppComponent on every call.
 */
package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Wraps one AppComponent in a final field set at construction.
 */
public final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {

    public final AppComponent component;

    public ActivityRetainedComponentBuilderImpl(AppComponent component) {
        this.component = component;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        // The holder is discarded: nothing built by this builder receives it. Returning this keeps
        // the builder chain going.
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        return new ActivityRetainedComponentImpl(component);
    }

}
