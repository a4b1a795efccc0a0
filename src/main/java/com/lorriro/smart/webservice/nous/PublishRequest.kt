/*
 * JSON body for publish: a topic string and its payload string.
 */
package com.lorriro.smart.webservice.nous

import com.google.gson.annotations.SerializedName

data class PublishRequest(@field:SerializedName("topic") var topic: String,
                          @field:SerializedName("payload") var payload: String)
