/*
 * Wraps the settings object found under the response's "data" key.
 */
package com.lorriro.smart.webservice.verano

import com.google.gson.annotations.SerializedName

data class Data(
	@SerializedName("settings") val veranoSettings: VeranoSettings
)
