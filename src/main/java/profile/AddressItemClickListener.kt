/*
 * Opens the edit-address screen for a tapped address, passing its id as "edit_address_id" and
 * "action" true, while AddressMenuProvider passes false with no id.
 */
package profile

import androidx.core.os.bundleOf
import app.model.AddressItem
import com.lorriro.smart.view.home.profile.MyAddressFragment
import com.lorriro.smartv2.R

class AddressItemClickListener(private val fragment : MyAddressFragment) : Function1<AddressItem, Unit> {
    override fun invoke(item: AddressItem) {
        fragment.navigate(
            R.id.action_my_address_fragment_to_edit_address_fragment,
            bundleOf(
                "edit_address_id" to item.id,
                "action" to true
            )
        )
    }
}
