package app.support.actions

import app.model.AddressItem
import com.lorriro.smart.view.home.support.CreateRequestStep3Fragment

/**
 * Marks the chosen address as the only default one and makes it the request's
 * selected address.
 */
class AddressSelectListener(private val fragment: CreateRequestStep3Fragment) :
    (AddressItem) -> Unit {

    override fun invoke(userAddress: AddressItem) {
        with(fragment) {
            // Every flag is cleared first so that only the chosen address stays default. Any row
            // may have changed, so the whole list is refreshed.
            supportAddressAdapter.items.forEach { it.default = false }
            userAddress.default = true
            requestViewModel.supportDetail = userAddress
            supportAddressAdapter.notifyDataSetChanged()
        }
    }
}
