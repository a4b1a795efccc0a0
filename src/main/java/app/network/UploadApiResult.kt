/*
 * Holds the outcome of safeUploadApiCall: any 2xx reply with its possibly null body, a non-2xx
 * reply's error text, or a thrown exception.
 */
package app.network

sealed class UploadApiResult<out T> {
    class SuccessResult<T>(val value: T?) : UploadApiResult<T>()
    class ErrorResult<T>(val error: String) : UploadApiResult<T>()
    class ExceptionResult<T>(val cause: Throwable) : UploadApiResult<T>()
}
