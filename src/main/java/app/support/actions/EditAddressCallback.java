/*
 * Callback interface whose onEditAddress method receives an EditAddressFragment.
 */
package app.support.actions;

import com.lorriro.smart.view.home.support.EditAddressFragment;

public interface EditAddressCallback {
    void onEditAddress(EditAddressFragment editAddressFragment);
}
