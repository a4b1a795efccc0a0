/*
 * Gson-mapped result of a postal code lookup, wrapping a single postal location inside the usual
 * status and update-flag envelope.
 */
package com.lorriro.smart.webservice.configuration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PostalLocationResponse(

	@field:SerializedName ("data")
	val data: Data,

	@field:SerializedName ("forceUpdate")
	val forceUpdate: Boolean,

	@field:SerializedName ("message")
	val message: String,

	@field:SerializedName ("recommendedUpdate")
	val recommendedUpdate: Boolean,

	@field:SerializedName ("status")
	val status: Int
){

	inner class Data(

		@field:SerializedName ("postalLocation")
		val postalLocation: PostalLocation
		)

	/**
	 * Both fields are nullable, so callers must handle a missing state or district. Being
	 * Serializable, it can be stored in Java-serialized form.
	 */
	inner class PostalLocation(
		@field:SerializedName ("state")
		val state : String?,

		@field:SerializedName ("district")
		val district : String?
	):Serializable
}
