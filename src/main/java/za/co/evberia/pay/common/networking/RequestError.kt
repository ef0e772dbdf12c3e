/*
 * The closed set of failures that network calls raise as exceptions; the objects are single shared
 * instances, while BadRequest and ServerError carry a key of the form path:code.
 */
package za.co.evberia.pay.common.networking

sealed class RequestError(message: String) : java.lang.Exception(message) {

    object Unauthorised : RequestError(message = "Unauthorised request")

    class BadRequest(val key: String, override val message: String) : RequestError(message = message)

    /**
     * Its message is always Internal Error; only the two Int fields vary.
     */
    class InternalError(val title: Int, val text: Int) : RequestError(message = "Internal Error")

    class ServerError(val key: String) : RequestError(message = "Server error")

    object UnexpectedResponse : RequestError(message = "Unexpected response")

    object NoConnection : RequestError(message = "No internet connection")

}
