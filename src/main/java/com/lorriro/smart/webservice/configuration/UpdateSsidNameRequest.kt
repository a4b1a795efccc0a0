/*
 * Gson request body carrying a user asset id and an SSID name, which default to 0 and null.
 */
package com.lorriro.smart.webservice.configuration

import com.google.gson.annotations.SerializedName

class UpdateSsidNameRequest(
    @field:SerializedName("userAssetsId")
    var userAssetsId: Int = 0,

    @field:SerializedName("ssidName")
    var ssidName: String? = null
)
