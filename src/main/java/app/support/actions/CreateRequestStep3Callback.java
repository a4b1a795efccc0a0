/*
 * Callback interface whose onStep3 method receives a CreateRequestStep3Fragment.
 */
package app.support.actions;

import com.lorriro.smart.view.home.support.CreateRequestStep3Fragment;

public interface CreateRequestStep3Callback {
    void onStep3(CreateRequestStep3Fragment step3Fragment);
}
