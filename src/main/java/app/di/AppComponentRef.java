/*
 * Holds one final AppComponent reference that is given at construction.
 */
package app.di;

public final class AppComponentRef {

    public final AppComponent component;

    public AppComponentRef(AppComponent component) {
        this.component = component;
    }

}
