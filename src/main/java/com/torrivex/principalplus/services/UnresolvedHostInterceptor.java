/*
 * Interceptor that retries a request once when its host cannot be resolved. Outside staging, the
 * retry swaps the live API base for the backup base by plain string replacement; in staging it
 * resends an unchanged copy. Every other exception is rethrown as it was.
 */
package com.torrivex.principalplus.services;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UnresolvedHostInterceptor implements Interceptor {

    /**
     * Never sends requests; it only serves as the lock that makes fallback retries run one at a
     * time across threads sharing this interceptor.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Boolean isStaging;

    UnresolvedHostInterceptor(Boolean isStaging) {
        this.isStaging = isStaging;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        try {
            return chain.proceed(originalRequest);
        }catch(Exception e){
            if(e instanceof UnknownHostException) {
                synchronized (client) {
                    return makeCallWithAltClient(originalRequest, chain);
                }
            }

            //rethrow the exception since it's not an endpoint issue
            throw e;
        }
    }

    private Response makeCallWithAltClient(Request originalRequest, Chain chain) throws IOException {
        // Only URLs containing the live base text change, so the live base plus v1/user becomes
        // the backup base plus v1/user, and other hosts keep their URL. isStaging is unboxed here,
        // so it must be non-null.
        Request newRequest = (!this.isStaging)
                ?originalRequest.newBuilder()
                    .url(originalRequest
                            .url()
                            .toString()
                            .replace("https://capi.campuslink.example/", "https://capi-quaternary.campuslink-backup.example/"))
                    .build()
                :originalRequest.newBuilder().build();

        // Application interceptors may call proceed more than once; if the retry also fails, its
        // exception propagates to the caller.
        return chain.proceed(newRequest);
    }
}
