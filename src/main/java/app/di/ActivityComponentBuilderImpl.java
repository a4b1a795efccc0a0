/*
 * Collects the host activity for a new activity component and, on build, hands it with the two
 * stored components to ActivityComponentImpl.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Pairs an AppComponent with its ActivityRetainedComponentImpl as the builder of its activity
 * components.
 */
public final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {

    public final AppComponent component;
    public final ActivityRetainedComponentImpl provider;
    public Activity activity;

    public ActivityComponentBuilderImpl(AppComponent component, ActivityRetainedComponentImpl provider) {
        this.component = component;
        this.provider = provider;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public ActivityComponent build() {
        // activity stays null until activity() is called, and build passes whatever it holds, so
        // call activity() first. Each build makes a new ActivityComponentImpl.
        return new ActivityComponentImpl(component, provider, activity);
    }

}
