package com.lorriro.smart.webservice.talvizo

import com.google.gson.annotations.SerializedName as b

/**
 * Every field defaults to null, so a request may set only some fields.
 */
data class ChangeIconAndNickNameRequest(
    @b("userAssetsId")
    var userAssetsId : Int? = null,

    @b("switchNickName")
    var switchNickName : String?  = null,

    @b("switchIcon")
    var switchIcon : Int? = null
)
