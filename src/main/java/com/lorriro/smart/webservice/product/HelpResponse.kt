/*
 * Models a Gson-deserialized help response: a status, message and update flags around a data block
 * that lists help categories, each holding its own models. Two converters walk that tree into
 * app-level lists, one with an entry per category and one with an entry per model that has a
 * manual, and each call builds a fresh list.
 */
package com.lorriro.smart.webservice.product

import app.data.UserAssistance
import app.data.UserAssistanceModel

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so absent JSON keys leave it null and each
 * reader must handle that.
 */
data class HelpResponse(
    @SerializedName("status") var status: Int? = null,
    @SerializedName("data") var data: Data? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("recommendedUpdate") var recommendedUpdate: Boolean? = null,
    @SerializedName("forceUpdate") var forceUpdate: Boolean? = null
)
{
    /**
     * Flattens the models of every category into one list. A missing data or help block yields an
     * empty list, and a category whose models list is null is skipped.
     */
    fun convertResponseToModelUserAssistance(): ArrayList<UserAssistanceModel> {
        val result = ArrayList<UserAssistanceModel>()
        // Example: two categories with two models and one model, where one model lacks a manual,
        // give a list of two entries in category order.
        data?.help?.forEach { help ->
            help.models?.forEach {
                // Models without a manual are skipped
                it.modelManual ?.let { image ->
                    UserAssistanceModel(
                    it.modelId,
                        it.helpModelName,
                        image,
                        it.categoryId,
                        )
                }?.let { model -> result.add(model) }
            }
        }
        return result
    }

    /**
     * Builds one entry per category in list order, and returns an empty list when data or help is
     * null.
     */
    fun convertResponseToUserAssistance(): ArrayList<UserAssistance> {
        val result = ArrayList<UserAssistance>()
        data?.help?.forEach { help ->
            result.add(
                UserAssistance(help.categoryId,help.categoryName,help.categoryManual.toString())
            )
        }
        return result
    }


    inner class Help (

        @SerializedName("categoryId") var categoryId : Int? = null,
        @SerializedName("categoryName") var categoryName : String? = null,
        @SerializedName("productCode") var productCode : String? = null,
        @SerializedName("categoryManual") var categoryManual : Any? = null,
        @SerializedName("type") var type : String? = null,
        @SerializedName("categoryImage") var categoryImage : String? = null,
        @SerializedName("models") var models : List<Model>? = null,

        )

    class Data (

        @SerializedName("help") var help : List<Help>? = null,
        @SerializedName("lastUpdatedDate") var lastUpdatedDate : String? = null

        )

    inner class Model (

        @SerializedName("modelId") var modelId : Int? = null,
        @SerializedName("categoryId") var categoryId : Int? = null,
        @SerializedName("helpModelName") var helpModelName : String? = null,
        @SerializedName("modelManual") var modelManual : String? = null,
        @SerializedName("modelImage") var modelImage : String? = null,
        @SerializedName("deviceCode") var deviceCode : Any? = null

        )
}
