package model

/** A place picked for the current location (the "placeJson" result extra), its address parts as the edit-address form fills them. */
data class Places(
    val formattedAddress: String? = null,
    val name: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val state: String? = null,
    val district: String? = null
)
