/*
 * Gson-mapped request body naming a user asset plus the nickname and icon number to switch to.
 */
package com.lorriro.smart.webservice.talvizo

import com.google.gson.annotations.SerializedName

data class ChangeIconAndNickNameRequest(
    @SerializedName("userAssetsId")
    var userAssetsId : Int? = null,

    @SerializedName("switchNickName")
    var switchNickName : String?  = null,

    @SerializedName("switchIcon")
    var switchIcon : Int? = null
)
