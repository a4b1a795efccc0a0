package app.ui.error

/**
 * The states of an enquiry request; only the API error carries data, a message and an error code
 * that may be null.
 */
sealed class EnquireResult {
    object Idle : EnquireResult()
    object Loading : EnquireResult()
    object Success : EnquireResult()
    data class EnquireApiError(val message: String, val errorCode: Int?) : EnquireResult()
}
