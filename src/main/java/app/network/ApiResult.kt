/*
 * Network call outcome: success value, thrown exception, or HTTP code with message.
 */
package app.network

sealed class ApiResult<out T> {
    class SuccessResult<T>(val value: T) : ApiResult<T>()
    class ExceptionResult<T>(val cause: Throwable) : ApiResult<T>()
    class HttpError<T>(val code: Int, val message: String) : ApiResult<T>()
}
