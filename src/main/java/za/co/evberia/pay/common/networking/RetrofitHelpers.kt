/*
 * Wraps suspending network calls so every failure surfaces as a RequestError: I/O failures become
 * NoConnection and other exceptions become UnexpectedResponse, while RequestError and coroutine
 * cancellation pass through unchanged.
 */
package za.co.evberia.pay.common.networking

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

import retrofit2.Response

suspend fun <T> retrofitCall(fn: suspend () -> T): T {
	return try {
		fn()
	}
	catch(e: IOException) {
		throw RequestError.NoConnection
	}
	catch(e: RequestError) {
		throw e
	}
	catch(e: CancellationException) {
		throw e
	}
	catch(e: Exception) {
		throw RequestError.UnexpectedResponse
	}
}

suspend fun <T: Any> retrofitCallSimple(fn: suspend () -> Response<T>): T {
	return try {
		val res = fn()
		res.throwUnsuccessful()
		// A null body throws here and is reported as UnexpectedResponse.
		res.body()!!
	}
	catch(e: IOException) {
		throw RequestError.NoConnection
	}
	catch(e: RequestError) {
		throw e
	}
	catch(e: CancellationException) {
		throw e
	}
	catch(e: Exception) {
		throw RequestError.UnexpectedResponse
	}
}
