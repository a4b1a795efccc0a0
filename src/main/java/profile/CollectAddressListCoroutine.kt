/*
 * Copies the view model's address list into the adapter while the fragment is at least STARTED.
 * Each emission empties the adapter and re-adds every address with a formatted location line.
 */
package profile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.model.AddressItem
import com.lorriro.smart.view.home.profile.MyAddressFragment

suspend fun collectAddressList(fragment : MyAddressFragment) {
    // The block is cancelled when the fragment drops below STARTED and restarted on the next
    // start, and this call suspends until the lifecycle is destroyed.
    fragment.repeatOnLifecycle(
        Lifecycle.State.STARTED
    ) {
        fragment.viewModel.states.collect { addresses ->
            fragment.apply {
                myAddressAdapter.addresses.clear()
                myAddressAdapter.notifyDataSetChanged()

                // Each present part is appended in order. City A and state S with no district or
                // pin give "A, S". City A alone gives "A, ", trimmed to "A". A null address
                // becomes "" and a null isDefault becomes false.
                addresses.forEach { address ->
                    val state = StringBuilder()

                    address.city?.let {
                        state.append("$it, ")
                    }

                    address.district?.let {
                        state.append("$it, ")
                    }

                    address.state?.let {
                        state.append(it)
                    }

                    address.pin?.let {
                        state.append(" - $it")
                    }

                    myAddressAdapter.addresses.add(
                        AddressItem(
                            address.id,
                            address = address.address ?: "",
                            addressDetails = state.toString().removeSuffix(", "),
                            default = address.isDefault == true
                        )
                    )
                    myAddressAdapter.notifyItemInserted(myAddressAdapter.itemCount - 1)
                }
            }
        }
    }
}
