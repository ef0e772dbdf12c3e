/*
 * Turns a failed Retrofit response into a RequestError, keyed by the request path and status code.
 */
package za.co.evberia.pay.common.networking

import org.json.JSONObject

import retrofit2.Response

/**
 * Throws corresponding errors as a result to an unsuccessful
 * response received from the API
 */
fun <T> Response<T>.throwUnsuccessful() {
    val url = raw().request().url()
    val rawUrl = if (url.toString().contains("?")) {
        url.toString().substring(0, url.toString().indexOf("?"))
    } else {
        url.toString()
    }
    val strippedUrl = rawUrl.replace("${url.scheme()}://${url.host()}", "")
    // Any other code, including 2xx and 3xx, matches no branch, and the function returns without
    // throwing.
    when (code()) {
        in 500..599 -> {
            throw RequestError.ServerError("$strippedUrl:${code()}")
        }
        // This must come before the 400..499 branch, since when takes the first match; otherwise
        // 401 would become BadRequest.
        401 -> {
            throw RequestError.Unauthorised
        }
        in 400..499 -> {
            val errorBody = errorBody()?.string() ?: ""

            var message = ""
            // A body that is not JSON or has no error field leaves message empty instead of
            // failing.
            try {
                message = JSONObject(errorBody).getString("error")
            } catch (e: Exception) { }

            throw RequestError.BadRequest(
                    "$strippedUrl:${code()}",
                    message
            )
        }
    }
}
