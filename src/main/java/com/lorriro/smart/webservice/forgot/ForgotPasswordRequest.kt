/*
 * Carries the email address sent as the forgot-password request body.
 */
package com.lorriro.smart.webservice.forgot

data class ForgotPasswordRequest (
    val email:  String
        )
