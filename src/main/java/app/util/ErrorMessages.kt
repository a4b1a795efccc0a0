package app.util

import com.lorriro.smartv2.R

/**
 * The string resource shown for a DataState.Failure code: 6 the cloud connection failed, 7 the cloud server is down
 * (HTTP 503), any other code the device connection failed or was lost. The second argument (resources, context or
 * mode at the call sites) does not change the text.
 */
fun getErrorMessage(errorType: Int, @Suppress("UNUSED_PARAMETER") source: Any?): Int = when (errorType) {
    6 -> R.string.nous_connection_error
    7 -> R.string.nous_server_down
    else -> R.string.connection_failed
}
