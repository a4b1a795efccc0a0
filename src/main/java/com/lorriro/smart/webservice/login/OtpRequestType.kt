/*
 * Maps OTP flows to integer codes: LOGIN is 1, SIGNUP is 2.
 */
package com.lorriro.smart.webservice.login

enum class OtpRequestType(val type: Int) {
    LOGIN(1),
    SIGNUP(2)
}
