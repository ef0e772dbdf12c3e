/*
 * Builds the HTTP stack that the network services share, as a dependency injection module. It
 * provides two singleton OkHttp clients, told apart by the AuthClient and CleanClient qualifiers.
 * Both pass every response through the maintenance check and stamp each request with a user-agent
 * and a per-install device id. Only the authenticated one also answers 401 responses through
 * TokenAuthenticator. Both are finished by enableHelpForTimeouts, and getRetrofit binds any base
 * URL to one of them with a Gson converter that uses the custom Boolean adapter.
 */
package com.torrivex.principalplus.services;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torrivex.principalplus.utils.BooleanTypeAdapter;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import dagger.Provides;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Qualifier;
import javax.inject.Singleton;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class ApiClient {

    public static final String ARTICLE_STAGING_URL = "https://media-api-staging.campuslink.example/api/cl-a/";
    public static final String ARTICLE_LIVE_URL = "https://media-api.campuslink.example/api/cl-a/";

    public static final String LISTING_STAGING_URL = "https://media-api-staging.campuslink.example/api/cl-listing/";
    public static final String LISTING_LIVE_URL = "https://media-api.campuslink.example/api/cl-listing/";

    public static final String TEMP_AD_STAGING_URL = "https://engine-staging.adyo.co.za/";
    public static final String TEMP_AD_LIVE_URL = "https://engine.adyo.co.za/";

    public static final String STAGING_URL = "https://capistaging.campuslink.example/";
    public static final String LIVE_URL = "https://capi.campuslink.example/";
    public static final String LIVE_BACKUP_URL = "https://capi-quaternary.campuslink-backup.example/";

    public static final String ZENLAREL_URL = "https://api.zenlarel.tech/";

    /**
     * Format template where the first %s takes the version name and the second the version code,
     * so 2.14.8 and 174 make the string end in v2.14.8(174).
     */
    public static final String USER_AGENT = "campuslink_android_app_v%s(%s)";

    /**
     * Gson for injection, with BooleanTypeAdapter registered for boxed Boolean fields; getRetrofit
     * builds the same setup for itself.
     */
    @Provides
    public static Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                .create();
    }

    /**
     * Finishes a builder that callers hand over with their own interceptors already added, so
     * theirs run before the redirect one added here. It then sets 20-second connect and read
     * timeouts, retries on connection failure, uses a pool that keeps no idle sockets, and builds
     * the client.
     */
    public static OkHttpClient enableHelpForTimeouts(OkHttpClient.Builder builder){
        // With -Dprincipalplus.server=http://host:port/ every request goes to that server instead,
        // keeping its path; without it the hosts of the calls stand.
        String server = System.getProperty("principalplus.server", "");
        if (!server.isEmpty()) {
            // HttpUrl.get throws on a value that is not a valid http or https URL, so a bad
            // property fails while the client is built rather than on each request.
            HttpUrl target = HttpUrl.get(server);
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
                    .build()));
        }
        // ConnectionPool(0, 1, NANOSECONDS) keeps zero idle connections, so each call opens a
        // fresh socket instead of reusing one.
        return builder.connectTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(20, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
                .build();
    }

    /**
     * Retrofit requires the base URL to end in '/', and every URL constant in this class does.
     */
    public static Retrofit getRetrofit(String url, OkHttpClient client){
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                .create();

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Has no response cache, uses TokenAuthenticator to retry rejected requests with a fresh
     * bearer token, and adds the maintenance check and then header stamping. Because it is a
     * singleton, all injected users share one instance.
     */
    @AuthClient
    @Provides
    @Singleton
    public static OkHttpClient getClientWithAuth(Application application) {
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(application);

        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .cache(null)
                .authenticator(new TokenAuthenticator(application))
                .addInterceptor(new MaintenanceInterceptor(application));


        return enableHelpForTimeouts(
                client
                        .addInterceptor(chain -> {
                            // Both clients' interceptors lock on the class object, so two
                            // concurrent first requests cannot each generate and store a different
                            // device id.
                            synchronized (ApiClient.class) {
                                if (spm.getString("DEVICE_ID").isEmpty()) {
                                    spm.set("DEVICE_ID", UUID.randomUUID().toString());
                                }
                            }

                            // addHeader appends rather than replaces, so a request that already
                            // carries either header ends up with two values.
                            Request request = chain.request().newBuilder()
                                    .addHeader("user-agent", String.format(USER_AGENT, "2.14.8", Integer.valueOf(174)))
                                    .addHeader("X-Device-Id", spm.getString("DEVICE_ID"))
                                    .build();
                            return chain.proceed(request);
                        }));
    }

    /**
     * Same chain as the authenticated client but without the authenticator, so a 401 goes back to
     * the caller unchanged.
     */
    @CleanClient
    @Provides
    @Singleton
    public static OkHttpClient getCleanClient(Application application) {

        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .addInterceptor(new MaintenanceInterceptor(application));

        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(application);

        return enableHelpForTimeouts(
                client
                        .addInterceptor(chain -> {
                            synchronized (ApiClient.class) {
                                if (spm.getString("DEVICE_ID").isEmpty()) {
                                    spm.set("DEVICE_ID", UUID.randomUUID().toString());
                                }
                            }

                            Request request = chain.request().newBuilder()
                                    .addHeader("user-agent", String.format(USER_AGENT, "2.14.8", Integer.valueOf(174)))
                                    .addHeader("X-Device-Id", spm.getString("DEVICE_ID"))
                                    .build();

                            return chain.proceed(request);
                        })
                        .cache(null));
    }

    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    public @interface AuthClient {
    }

    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    public @interface CleanClient {
    }
}
