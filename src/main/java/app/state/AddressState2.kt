/*
 * Lists every state the address flow can be in as a closed set, so an exhaustive when over
 * AddressState2 must handle each one. States without data are singleton objects, while results and
 * errors are data classes that carry their payload.
 */
package app.state

import android.location.Address
import com.lorriro.smart.webservice.configuration.PostalLocationResponse

sealed class AddressState2 {
    object AddressLoadRequested : AddressState2()

    object AddressClearRequested : AddressState2()

    object AddressSaveRequested : AddressState2()
    object AddressDeleted : AddressState2()
    object AddressSelected : AddressState2()

    object AddressListCleared: AddressState2()

    /**
     * Add, update and delete failures share the same title and message fields but stay separate
     * types, so a handler can tell which operation failed.
     */
    data class AddApiError(val title: String, val message: String) : AddressState2()

    data class UpdateApiError(val title: String, val message: String) : AddressState2()

    data class DeleteApiError(val title: String, val message: String) : AddressState2()

    object CurrentLocationRequested : AddressState2()

    data class PostalLocationFetched(
        val postalLocation: PostalLocationResponse.PostalLocation,
    ) : AddressState2()

    /**
     * message is nullable, so a consumer must supply its own text when it is null.
     */
    data class PostalLocationApiError(
        val message: String?,
    ) : AddressState2()

    object PostalLocationRequested : AddressState2()

    object AddressConfirmed : AddressState2()

    /**
     * address may be null, so a handler must cope with no Address being returned.
     */
    data class CoordinateLocationFetched(
        val address: Address?,
    ) : AddressState2()
}
