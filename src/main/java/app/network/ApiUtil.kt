package app.network

import android.content.res.Resources
import com.google.gson.Gson
import com.lorriro.smart.webservice.ApiError
import com.lorriro.smartv2.R
import retrofit2.Response

/**
 * Runs one Retrofit call and turns its outcome into an ApiResult: a 2xx reply with a body is a
 * SuccessResult, any other reply an HttpError carrying the status and the server's message (the
 * "message" of its JSON error body), and a thrown exception an ExceptionResult.
 */
class ApiUtil(private val resources: Resources) {

    suspend fun <T> safeApiCall(call: suspend () -> Response<T>): ApiResult<T> = try {
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            ApiResult.SuccessResult(body)
        } else {
            ApiResult.HttpError(response.code(), errorMessage(response))
        }
    } catch (e: Exception) {
        ApiResult.ExceptionResult(e)
    }

    /**
     * For the S3 upload, whose success reply has no body: any 2xx counts, other replies carry
     * their error text.
     */
    suspend fun <T> safeUploadApiCall(call: suspend () -> Response<T>): UploadApiResult<T> = try {
        val response = call()
        if (response.isSuccessful) {
            UploadApiResult.SuccessResult(response.body())
        } else {
            UploadApiResult.ErrorResult(response.errorBody()?.string() ?: response.message())
        }
    } catch (e: Exception) {
        UploadApiResult.ExceptionResult(e)
    }

    private fun errorMessage(response: Response<*>): String {
        val message = try {
            response.errorBody()?.string()?.let { Gson().fromJson(it, ApiError::class.java)?.message }
        } catch (e: Exception) {
            null
        }
        return message ?: resources.getString(R.string.please_contact_customer_service)
    }
}
