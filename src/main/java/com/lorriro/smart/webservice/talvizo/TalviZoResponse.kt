/*
 * Gson-mapped switch entry giving its numeric id, nickname and icon number as read from JSON.
 */
package com.lorriro.smart.webservice.talvizo

import com.google.gson.annotations.SerializedName

data class TalviZoResponse(
    @SerializedName("switchId")
    val switchId: Int,

    @SerializedName("switchNickName")
    val switchNickName: String,
    @SerializedName("switchIcon")
    val switchIcon: Int

)
