/*
 * Callback interface whose onStep2 method receives a CreateRequestStep2Fragment.
 */
package app.support.actions;

import com.lorriro.smart.view.home.support.CreateRequestStep2Fragment;

public interface CreateRequestStep2Callback {
    void onStep2(CreateRequestStep2Fragment step2Fragment);
}
