package com.lorriro.smart.webservice.product

import com.google.gson.annotations.SerializedName as JsonName

/**
 * JsonName fixes each wire key, so renaming a property leaves the JSON shape unchanged; the update
 * flags are Booleans here.
 */
data class SharedUsersListResponse(
    @JsonName("data") val data: SharedUsersListResponseData,
    @JsonName("forceUpdate") val forceUpdate: Boolean,
    @JsonName("message") val message: String,
    @JsonName("recommendedUpdate") val recommendedUpdate: Boolean,
    @JsonName("status") val status: Int
) {
    /**
     * Inner, so every nested instance needs an enclosing SharedUsersListResponse.
     */
    inner class SharedUsersListResponseData(
        @JsonName("sharedUsers") val sharedUsers: List<SharedUser>
    )

    inner class SharedUser(
        @JsonName("productDetail") val productDetail: ProductDetail,
        @JsonName("serialNumber") val serialNumber: String,
        @JsonName("shareId") val shareId: Int,
        @JsonName("sharedUserId") val sharedUserId: Int,
        @JsonName("userDetail") val userDetail: UserDetail,
    )

    inner class ProductDetail(
        @JsonName("productName") val productName: String
    )

    inner class UserDetail(
        @JsonName("contact") val contact: String,
        @JsonName("name") val name: String,
        @JsonName("profileImageUrl") val profileImageUrl: String,
    )
}
