/*
 * Models a reply holding one feedback entry rather than a list, inside the same envelope of
 * status, message and update flags. Unlike GetAllSubmittedSupportResponse, the product hangs
 * directly off Feedback rather than through userAssets, and its category carries only an id and a
 * name.
 */
package com.lorriro.smart.webservice.support

import com.google.gson.annotations.SerializedName

class GetAllSupportResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String,
    @SerializedName("recommendedUpdate") val recommendedUpdate: Boolean,
    @SerializedName("forceUpdate") val forceUpdate: Boolean,
    @SerializedName("data") val data: Data
) {
    inner class Data(
        @SerializedName("feedback") val feedback: Feedback,
    ) {
        /**
         * Has no closure code, due date, plan date or type, which the entries of the list model
         * carry.
         */
        inner class Feedback(
            @SerializedName("feedbackId") val feedbackId: Int,
            @SerializedName("userId") val userId: Int,
            @SerializedName("subject") val subject: String,
            @SerializedName("feedbackDescription") val feedbackDescription: String,
            @SerializedName("srCode") val srCode: String,
            @SerializedName("status") val status: String,
            @SerializedName("products") val products: Products,
        ) {
            /**
             * categoryId repeats inside productCategory.
             */
            inner class Products(
                @SerializedName("productId") val productId: Int,
                @SerializedName("productName") val productName: String,
                @SerializedName("categoryId") val categoryId: Int,
                @SerializedName("productCategory") val productCategory: ProductCategory,
            ) {
                inner class ProductCategory(
                    @SerializedName("categoryId") val categoryId: Int,
                    @SerializedName("categoryName") val categoryName: String,
                )
            }
        }
    }
}
