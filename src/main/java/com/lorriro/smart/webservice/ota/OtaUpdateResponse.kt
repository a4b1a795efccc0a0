/*
 * Typed list, so Gson can read a top-level JSON array of update entries.
 */
package com.lorriro.smart.webservice.ota

class OtaUpdateResponse : ArrayList<OtaUpdateResponseItem>()
