package com.lorriro.smart.webservice.configuration

import com.google.gson.annotations.SerializedName as b
import java.io.Serializable

data class PostalLocationResponse(

	@field:b ("data")
	val data: Data,

	@field:b ("forceUpdate")
	val forceUpdate: Boolean,

	@field:b ("message")
	val message: String,

	@field:b ("recommendedUpdate")
	val recommendedUpdate: Boolean,

	@field:b ("status")
	val status: Int
){

	inner class Data(

		@field:b ("postalLocation")
		val postalLocation: PostalLocation
		)

	/**
	 * state and district are nullable; callers must handle either one being absent.
	 */
	inner class PostalLocation(
		@field:b ("state")
		val state : String?,

		@field:b ("district")
		val district : String?
	):Serializable
}
