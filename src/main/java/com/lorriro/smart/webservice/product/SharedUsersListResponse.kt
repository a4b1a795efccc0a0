/*
 * Models the JSON reply listing product shares: Gson maps each SerializedName key onto a
 * constructor property. Status, message and the two update flags sit at the top level, and the
 * sharedUsers array sits one level down inside data.
 */
package com.lorriro.smart.webservice.product

import com.google.gson.annotations.SerializedName

data class SharedUsersListResponse(
    @SerializedName("data") val data: SharedUsersListResponseData,
    @SerializedName("forceUpdate") val forceUpdate: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("recommendedUpdate") val recommendedUpdate: Boolean,
    @SerializedName("status") val status: Int
) {
    inner class SharedUsersListResponseData(
        @SerializedName("sharedUsers") val sharedUsers: List<SharedUser>
    )

    /**
     * Describes one share, tying its share and user ids and its serial number to nested product
     * and user objects.
     */
    inner class SharedUser(
        @SerializedName("productDetail") val productDetail: ProductDetail,
        @SerializedName("serialNumber") val serialNumber: String,
        @SerializedName("shareId") val shareId: Int,
        @SerializedName("sharedUserId") val sharedUserId: Int,
        @SerializedName("userDetail") val userDetail: UserDetail,
    )

    inner class ProductDetail(
        @SerializedName("productName") val productName: String
    )

    inner class UserDetail(
        @SerializedName("contact") val contact: String,
        @SerializedName("name") val name: String,
        @SerializedName("profileImageUrl") val profileImageUrl: String,
    )
}
