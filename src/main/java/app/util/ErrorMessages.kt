package app.util

import android.content.res.Resources
import com.lorriro.smartv2.R

/**
 * The text shown for a DataState.Failure code: 6 the cloud connection failed, 7 the cloud server is down (HTTP 503),
 * any other code the device connection failed or was lost.
 */
fun getErrorMessage(errorType: Int, resources: Resources?): String = when (errorType) {
    6 -> resources?.getString(R.string.nous_connection_error)
    7 -> resources?.getString(R.string.nous_server_down)
    else -> resources?.getString(R.string.connection_failed)
} ?: ""
