/*
 * Reads the country list reply and turns it into app-side VgCountry and VgTimeZone records. The
 * envelope's data holds the countries, and each country carries its own time zones.
 * convertToVgCountry maps only the country fields. Time zones are built separately for each
 * Country through convertToVgTimeZone, which stamps every zone with that country's id.
 */
package com.lorriro.smart.webservice.country

import app.data.VgCountry
import app.data.VgTimeZone

import com.google.gson.annotations.SerializedName

data class CountryListResponse(
    @field:SerializedName("data")
    val data: Data,
    @field:SerializedName("forceUpdate")
    val forceUpdate: Boolean,
    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("recommendedUpdate")
    val recommendedUpdate: Boolean,
    @field:SerializedName("status")
    val status: Int
)
{
    /**
     * this function is to convert [CountryListResponse] into
     * ArrayList<[VgCountry]>
     * it will add countryList to VgCountry
     */
    fun convertToVgCountry(): ArrayList<VgCountry> {
        // The result keeps the server's order, and an empty countryList yields an empty list.
        val countries = arrayListOf<VgCountry>()
        // The index is ignored, so this works as a plain forEach over the countries.
        data.countryList.forEachIndexed { _, it ->
            countries.add(
                VgCountry(
                    countryId = it.id,
                    countryName = it.countryName,
                    countryCode = it.countryCode,
                    isoAlpha2 = it.isoAlpha2,
                    isoAlpha3 = it.isoAlpha3,
                )
            )
        }
        return countries
    }

    /**
     * lastUpdatedDate is read from the reply, but neither conversion uses it.
     */
    inner class Data (
        @field:SerializedName("countryList")
        val countryList: List<Country>,
        @field:SerializedName("lastUpdatedDate")
        val lastUpdatedDate: String
    )

    /**
     * The JSON key timeZone holds this country's list of zones, exposed here as timeZones.
     */
    inner class Country (
        @field:SerializedName("id")
        val id: Int,
        @field:SerializedName("countryName")
        val countryName: String,
        @field:SerializedName("countryCode")
        val countryCode: String,
        @field:SerializedName("isoAlpha2")
        val isoAlpha2: String,
        @field:SerializedName("isoAlpha3")
        val isoAlpha3: String,
        @field:SerializedName("timeZone")
        val timeZones: List<TimeZone>
    ){
        /**
         * this function is to convert [Country] into
         * ArrayList<[VgTimeZone]>
         * it will add timeZones to VgTimeZone
         */
        fun convertToVgTimeZone(): ArrayList<VgTimeZone> {
            val vgTimeZones = arrayListOf<VgTimeZone>()
            // Each zone takes countryId from the enclosing Country's id: a country with id 5 and
            // two zones yields two VgTimeZone entries, both with countryId 5.
            timeZones.forEachIndexed { _, it ->

                vgTimeZones.add(VgTimeZone(
                        countryId = id,
                        timeZoneId = it.id,
                        timeZone = it.name,
                        gmtOffset = it.gmtOffset,
                        timeZoneCode = it.timeZoneCode
                    )
                )
            }
            return vgTimeZones
        }
    }

    /**
     * Here the same timeZone key maps to the single zone's name, not to a list.
     */
    inner class TimeZone (
        @field:SerializedName("id")
        val id: Int,
        @field:SerializedName("timeZone")
        val name: String,
        @field:SerializedName("gmtOffset")
        val gmtOffset: String,
        @field:SerializedName("timeZoneCode")
        val timeZoneCode: String,
    )
}
