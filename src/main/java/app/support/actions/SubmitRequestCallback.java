/*
 * Callback interface whose onSubmitRequest method receives a SubmitRequestFragment.
 */
package app.support.actions;

import com.lorriro.smart.view.home.support.SubmitRequestFragment;

public interface SubmitRequestCallback {
    void onSubmitRequest(SubmitRequestFragment fragment);
}
