/*
 * Maps each authentication channel, mobile or email, to its integer code.
 */
package com.lorriro.smart.webservice.login

enum class AuthType(val type: Int) {
    MOBILE   (1),
    EMAIL    (2),
}
