package app.di;

/**
 * Pairs an AppComponent with its ComponentProvider as an sg.a_2; both fields are final.
 */
public final class BoundComponent implements sg.a_2 {

    public final AppComponent component;
    public final ComponentProvider provider;

    public BoundComponent(AppComponent component, ComponentProvider provider) {
        this.component = component;
        this.provider = provider;
    }

}
