package com.lorriro.smart.webservice.configuration

import com.google.gson.annotations.SerializedName as b

/**
 * Defaults allow an empty instance: userAssetsId 0, ssidName null until set.
 */
class UpdateSsidNameRequest(
    @field:b("userAssetsId")
    var userAssetsId: Int = 0,

    @field:b("ssidName")
    var ssidName: String? = null
)
