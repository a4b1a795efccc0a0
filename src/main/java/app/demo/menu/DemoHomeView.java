package app.demo.menu;

import com.lorriro.smart.demo.home.DemoHomeActivity;

/**
 * The object returned by generatedComponent() is cast to this and given the activity to inject.
 */
public interface DemoHomeView {
    void injectHome(DemoHomeActivity activity);
}
