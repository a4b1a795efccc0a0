package com.lorriro.smart.webservice.product

import app.data.UserAssistance
import app.data.UserAssistanceModel

import com.google.gson.annotations.SerializedName as b

data class HelpResponse(
    @b("status") var status: Int? = null,
    @b("data") var data: Data? = null,
    @b("message") var message: String? = null,
    @b("recommendedUpdate") var recommendedUpdate: Boolean? = null,
    @b("forceUpdate") var forceUpdate: Boolean? = null
)
{
    /**
     * Flattens the models of every category into one list. A missing data or help block yields an
     * empty list, and a category whose models list is null is skipped.
     */
    fun convertResponseToModelUserAssistance(): ArrayList<UserAssistanceModel> {
        val result = ArrayList<UserAssistanceModel>()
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
     * One entry per category, in response order. Because categoryManual is untyped, a missing
     * manual becomes the text "null" rather than being dropped.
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


    /**
     * Inner class, so each Help holds its enclosing HelpResponse and can only be built through
     * one.
     */
    inner class Help (

        @b("categoryId") var categoryId : Int? = null,
        @b("categoryName") var categoryName : String? = null,
        @b("productCode") var productCode : String? = null,
        @b("categoryManual") var categoryManual : Any? = null,
        @b("type") var type : String? = null,
        @b("categoryImage") var categoryImage : String? = null,
        @b("models") var models : List<Model>? = null,

        )

    class Data (

        @b("help") var help : List<Help>? = null,
        @b("lastUpdatedDate") var lastUpdatedDate : String? = null

        )

    inner class Model (

        @b("modelId") var modelId : Int? = null,
        @b("categoryId") var categoryId : Int? = null,
        @b("helpModelName") var helpModelName : String? = null,
        @b("modelManual") var modelManual : String? = null,
        @b("modelImage") var modelImage : String? = null,
        @b("deviceCode") var deviceCode : Any? = null

        )
}
