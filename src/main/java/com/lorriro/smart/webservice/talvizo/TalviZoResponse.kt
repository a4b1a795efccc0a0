package com.lorriro.smart.webservice.talvizo

import com.google.gson.annotations.SerializedName as b

/**
 * No defaults or nulls: building this requires all three values every time.
 */
data class TalviZoResponse(
    @b("switchId")
    val switchId: Int,

    @b("switchNickName")
    val switchNickName: String,
    @b("switchIcon")
    val switchIcon: Int

)
