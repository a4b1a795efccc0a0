/*
 * Callback interface whose onStep1 method receives a CreateRequestStep1Fragment.
 */
package app.support.actions;

import com.lorriro.smart.view.home.support.CreateRequestStep1Fragment;

public interface CreateRequestStep1Callback {
    void onStep1(CreateRequestStep1Fragment fragment);
}
