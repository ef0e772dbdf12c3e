package za.co.evberia.pay.common.networking

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * With the JVM system property principalplus.server (http://host:port/) every request goes to
 * that server instead, keeping its path (as the host app's ApiClient does). Read per request, as
 * the clients live as long as the process.
 */
internal fun OkHttpClient.Builder.honourServerSetting(): OkHttpClient.Builder =
    addInterceptor { chain ->
        val request = chain.request()
        val server = System.getProperty("principalplus.server", "")
        if (server.isEmpty()) return@addInterceptor chain.proceed(request)
        val target = HttpUrl.get(server)
        chain.proceed(request.newBuilder().url(request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build()).build())
    }

// the payment page the top-up WebView posts to follows the same setting.
/** The URL with the setting's scheme, host and port (its path kept), or as it is without the setting. */
internal fun honourServerSetting(url: String): String {
    val server = System.getProperty("principalplus.server", "")
    if (server.isEmpty()) return url
    val target = HttpUrl.get(server)
    return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString()
}
