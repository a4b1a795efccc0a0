/*
 * Models the JSON reply that lists submitted support requests. Gson reads the top-level status,
 * message and update flags, then data.feedback as a list. Each Feedback reaches its product
 * through userAssets, then products, then productCategory. Dates and statuses inside each entry
 * stay as raw strings.
 */
package com.lorriro.smart.webservice.support

import com.google.gson.annotations.SerializedName

class GetAllSubmittedSupportResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String,
    @SerializedName("recommendedUpdate") val recommendedUpdate: Boolean,
    @SerializedName("forceUpdate") val forceUpdate: Boolean,
    @SerializedName("data") val data: Data
) {
    /**
     * An empty JSON array for feedback yields an empty list.
     */
    inner class Data(
        @SerializedName("feedback") val feedback: List<Feedback>,
    )

    /**
     * One submitted request; its status is a string, unlike the integer status of the envelope,
     * and ssDueDate and ssPlanStDate are left unparsed.
     */
    inner class Feedback(
        @SerializedName("feedbackId") val feedbackId: Int,
        @SerializedName("userId") val userId: Int,
        @SerializedName("subject") val subject: String,
        @SerializedName("feedbackDescription") val feedbackDescription: String,
        @SerializedName("srCode") val srCode: String,
        @SerializedName("closureCode") val closureCode: String,
        @SerializedName("ssDueDate") val ssDueDate: String,
        @SerializedName("ssPlanStDate") val ssPlanStDate: String,
        @SerializedName("ssType") val ssType: String,
        @SerializedName("status") val status: String,
        @SerializedName("userAssets") val userAssets: UserAssets,
    )

    inner class UserAssets(
            @SerializedName("productNickName") val productNickName: String,
            @SerializedName("products") val products: Products,
    )

    /**
     * categoryId is carried both here and inside productCategory.
     */
    inner class Products(
        @SerializedName("productId") val productId: Int,
        @SerializedName("productName") val productName: String,
        @SerializedName("categoryId") val categoryId: Int,
        @SerializedName("productCategory") val productCategory: ProductCategory,
    )

    /**
     * Adds productCode, which the category in GetAllSupportResponse lacks.
     */
    inner class ProductCategory(
            @SerializedName("categoryId") val categoryId: Int,
            @SerializedName("categoryName") val categoryName: String,
            @SerializedName("productCode") val productCode: String,
    )
}
