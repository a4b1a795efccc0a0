/*
 * Declares an inject method that takes a HomeActivity.
 */
package app.home.inject;

import com.lorriro.smart.view.home.HomeActivity;

public interface HomeActivityInjector {
    void inject(HomeActivity homeActivity);
}
