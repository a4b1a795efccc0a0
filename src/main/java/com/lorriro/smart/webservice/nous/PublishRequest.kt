package com.lorriro.smart.webservice.nous

import com.google.gson.annotations.SerializedName as b

/**
 * Both fields are non-null and stay mutable after construction.
 */
data class PublishRequest(@field:b("topic") var topic: String,
                          @field:b("payload") var payload: String)
