package app.taltavan.data.model

import com.google.gson.Gson
import retrofit2.Response

/**
 * An error answer of the backend: its JSON body carries the reason.
 */
data class ApiError(val reason: String? = null)

object ErrorHandler {

    fun parseError(response: Response<*>): ApiError {
        val body = response.errorBody()?.string()
        val error = try {
            Gson().fromJson(body, ApiError::class.java)
        } catch (e: Exception) {
            null
        }
        return if (error?.reason != null) error else ApiError(response.message())
    }
}
