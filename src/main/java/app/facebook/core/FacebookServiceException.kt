package app.facebook.core

import com.facebook.FacebookException
import com.facebook.FacebookRequestError

/**
 * An exception that wraps a request error.
 */
class FacebookServiceException internal constructor(val requestError: FacebookRequestError, message: String?) :
    FacebookException(message) {
    /**
     * Provides a human-readable string representation of the exception.
     * @return A human-readable string representation of the exception.
     */
    override fun toString(): String {
        // Shows the wrapped request error's fields only; the message given to the constructor is
        // never printed here.
        return ("{FacebookServiceException: "
                + "httpResponseCode: "
                + requestError.requestStatusCode
                + ", facebookErrorCode: "
                + requestError.errorCode
                + ", facebookErrorType: "
                + requestError.errorType
                + ", message: "
                + requestError.errorMessage
                + "}")
    }
}
