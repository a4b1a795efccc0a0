package app.support.actions

import androidx.core.os.bundleOf
import app.model.AddressItem
import com.lorriro.smart.view.home.support.CreateRequestStep3Fragment
import com.lorriro.smartv2.R

/**
 * Opens the edit-address screen for the given address, passing its id and
 * "action" set to true.
 */
class EditAddressNavigator(private val fragment: CreateRequestStep3Fragment) :
    (AddressItem) -> Unit {

    override operator fun invoke(it: AddressItem) {
        // Bundle arguments are read by key, so renaming "edit_address_id" or "action" here means
        // renaming it where they are read.
        fragment.navigate(
            R.id.action_create_request_step_3_fragment_to_edit_address_fragment,
            bundleOf("edit_address_id" to it.id, "action" to true)
        )
    }
}
