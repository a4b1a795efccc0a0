/*
 * Handles asynchronous geocoding results for the address view model: an error or an empty result
 * posts a clear request to its state, and otherwise the match is applied.
 */
package app.viewmodel

import android.location.Address
import android.location.Geocoder
import app.state.AddressState2

class AddressGeocodeListener(private val vm: AddressViewModel) : Geocoder.GeocodeListener {
    override fun onError(errorMessage: String?) {
        super.onError(errorMessage)
        vm.state.value = AddressState2.AddressClearRequested
    }

    override fun onGeocode(addresses: MutableList<Address>) {
        if (addresses.isEmpty()) {
            vm.state.value = AddressState2.AddressClearRequested
            return
        }
        // Only the first match is used, even when more are returned.
        vm.applyGeocodedAddress(addresses[0])
    }
}
