/*
 * Holds one state's tariff values as parsed by Gson. Each @field:SerializedName ties a JSON key,
 * spelled exactly as written including tarriff, to the backing field. Only id and state may be
 * null.
 */
package app.data

import com.google.gson.annotations.SerializedName

data class StateTariff(
    @field:SerializedName("id") val id: Int?,
    @field:SerializedName("state") val state: String?,
    @field:SerializedName("unitBand1P") val unitBand1P: Float,
    @field:SerializedName("tarriffMin1P") val tarriffMin1P: Float,
    @field:SerializedName("tarriffMax1P") val tarriffMax1P: Float,
    @field:SerializedName("unitBand3P") val unitBand3P: Float,
    @field:SerializedName("tarriffMin3P") val tarriffMin3P: Float,
    @field:SerializedName("tarriffMax3P") val tarriffMax3P: Float,
    @field:SerializedName("irRadiation") val irRadiation: Float
)
