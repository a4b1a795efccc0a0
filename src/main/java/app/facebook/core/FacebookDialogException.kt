/*
 * Defines a FacebookException subtype carrying only an optional message.
 */
package app.facebook.core

import com.facebook.FacebookException

class FacebookDialogException(message: String?) : FacebookException(message)
