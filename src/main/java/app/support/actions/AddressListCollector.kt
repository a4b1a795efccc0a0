package app.support.actions

import androidx.lifecycle.whenStarted
import app.model.AddressItem
import com.lorriro.smart.view.home.support.CreateRequestStep3Fragment

/**
 * Collects the address list for CreateRequestStep3Fragment and rebuilds the
 * address adapter from scratch on every emission. The default address also
 * becomes the request's selected address.
 */
class AddressListCollector(private val fragment: CreateRequestStep3Fragment) {
    suspend operator fun invoke(): Unit = with(fragment) {
        fragment.whenStarted {
            sharedViewModel.states.collect { addresses ->
                supportAddressAdapter.items.clear()
                supportAddressAdapter.notifyDataSetChanged()
                addresses.forEach { userAddress ->
                    val localAddress = buildString {
                        // Parts are joined as "city, district, state - pin". For example, city
                        // "A", state "B" and pin "1" give "A, B - 1" before the trailing ", " is removed.
                        userAddress.city?.let { append("$it, ") }
                        userAddress.district?.let { append("$it, ") }
                        userAddress.state?.let { append(it) }
                        userAddress.pin?.let { append(" - $it") }
                    }.removeSuffix(", ")

                    supportAddressAdapter.items.add(
                        AddressItem(
                            id = userAddress.id,
                            address = userAddress.address.orEmpty(),
                            addressDetails = localAddress,
                            default = userAddress.isDefault == true
                        )
                    )
                    // itemCount - 1 is the index of the row just added.
                    supportAddressAdapter.notifyItemInserted(supportAddressAdapter.itemCount - 1)
                    if (userAddress.isDefault == true) {
                        // A separate copy with isDefault false is stored. If several addresses are
                        // default, the last one in the list wins.
                        requestViewModel.supportDetail = AddressItem(
                            id = userAddress.id,
                            address = userAddress.address.orEmpty(),
                            addressDetails = localAddress,
                            default = false
                        )
                    }
                }
            }
        }
    }
}
