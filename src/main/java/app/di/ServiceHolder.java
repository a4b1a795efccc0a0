package app.di;

/**
 * Holds final references to a component and an ActivityComponentImpl helper.
 */
public final class ServiceHolder {

    public final AppComponent component;
    public final ActivityComponentImpl helper;

    public ServiceHolder(AppComponent component, ComponentProvider owner, ActivityComponentImpl helper) {
        this.component = component;
        this.helper = helper;
    }

}
