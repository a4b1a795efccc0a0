package app.data

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * JSON keys are fixed by the annotations and must match the payload spelling exactly, including
 * tarriff.
 */
data class StateTariff(
    @field:JsonKey("id") val id: Int?,
    @field:JsonKey("state") val state: String?,
    @field:JsonKey("unitBand1P") val unitBand1P: Float,
    @field:JsonKey("tarriffMin1P") val tarriffMin1P: Float,
    @field:JsonKey("tarriffMax1P") val tarriffMax1P: Float,
    @field:JsonKey("unitBand3P") val unitBand3P: Float,
    @field:JsonKey("tarriffMin3P") val tarriffMin3P: Float,
    @field:JsonKey("tarriffMax3P") val tarriffMax3P: Float,
    @field:JsonKey("irRadiation") val irRadiation: Float
)
