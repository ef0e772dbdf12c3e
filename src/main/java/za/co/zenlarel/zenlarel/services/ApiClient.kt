package za.co.zenlarel.zenlarel.services

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

/**
 * Builds the Webservice for one of the two hosts. The base URLs are string resources, live or
 * staging by the IS_STAGING preference. JSON names are snake_case. With the JVM system property
 * principalplus.server (http://host:port/) every request goes to that server instead, keeping its path.
 */
object ApiClient {
    const val URL_OPTION_IDENTITY = 0
    const val URL_OPTION_ZENLAREL = 1

    fun create(context: Context, urlOption: Int): Webservice {
        val staging = SharedPreferencesManager(context).getValueBoolean(SharedPreferencesManager.IS_STAGING, false)
        val url = context.getString(when (urlOption) {
            URL_OPTION_IDENTITY -> if (staging) R.string.zp_identity_url_staging else R.string.zp_identity_url
            else -> if (staging) R.string.zp_api_url_staging else R.string.zp_api_url
        })
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        val client = OkHttpClient.Builder()
        val server = System.getProperty("principalplus.server", "")
        if (server.isNotEmpty()) {
            val target = HttpUrl.get(server)
            client.addInterceptor { chain ->
                val request = chain.request()
                chain.proceed(request.newBuilder().url(request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build()).build())
            }
        }
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(Webservice::class.java)
    }
}
