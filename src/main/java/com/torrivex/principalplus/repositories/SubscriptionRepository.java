/*
 * Loads subscription plans from a local Room table, optionally refreshes them from the web
 * service, and requests a payment id for a chosen plan. A plan request first reads the cached
 * table on a background task. With refresh set, a network reply then replaces the table, and a
 * second read reports the new rows. Every call sends the stored ACCESS_TOKEN as a bearer header to
 * a host picked by the IS_STAGING flag, and results reach callers through NetworkResponse
 * progress, success and failure callbacks.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.dao.SubscriptionDao;
import com.torrivex.principalplus.models.SubscriptionPlan;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionRepository {

    private final Webservice webservice;
    private final SubscriptionDao subscriptionDao;
    private final SharedPreferencesManager spm;

    /**
     * Each getSubscriptionPlans call overwrites this field. The refresh callbacks read it only
     * when they fire, so they report to the listener of the latest call, not necessarily the one
     * that started the request.
     */
    private NetworkResponse<List<SubscriptionPlan>> networkResponse;

    @Inject
    public SubscriptionRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = SharedPreferencesManager.getInstance(application);

        // When no IS_STAGING value is stored, the default false picks the production host.
        String baseUrl = spm.getBoolean("IS_STAGING", false) ?
                "https://api-staging.example/" :
                "https://api.example/";

        webservice = ApiClient.getRetrofit(baseUrl, client).create(Webservice.class);
        subscriptionDao = d6RoomDatabase.getDatabase(application).subscriptionDao();
    }

    /**
     * With refresh false the sequence is progress(true), the cached read, progress(false), then
     * success with the cached rows. With refresh true the cached read reports success but leaves
     * progress on. The network reply later turns progress off and, if it has a body, a second
     * success carries the stored server list, so the caller may see success twice.
     */
    public void getSubscriptionPlans(boolean refresh, NetworkResponse<List<SubscriptionPlan>> networkResponse) {
        this.networkResponse = networkResponse;
        this.networkResponse.progress(true);

        GetSubscriptionPlansAsyncTask task = new GetSubscriptionPlansAsyncTask(subscriptionDao, networkResponse, refresh);
        task.execute();
        // The network request starts right after the cached read is queued, so the two run side by
        // side and the read does not wait for the reply.
        refreshSubscriptionPlans(refresh);
    }

    private void refreshSubscriptionPlans(boolean refresh) {
        if (refresh) {
            Call<SubscriptionPlanList> call =
                    webservice.getSubscriptionPlans("Bearer " + spm.getString("ACCESS_TOKEN"));

            call.enqueue(new Callback<SubscriptionPlanList>()
            {
                @Override
                public void onResponse(Call<SubscriptionPlanList> call, Response<SubscriptionPlanList> response) {
                    // body() is null both for a non-2xx reply and for an empty one, so both cases
                    // end in failure.
                    SubscriptionPlanList subscriptionPlanList = response.body();
                    networkResponse.progress(false);

                    if (subscriptionPlanList != null) {
                        // An AsyncTask can execute only once, so a new read task is built here.
                        // Its refresh false makes it turn progress off before reporting the new
                        // rows.
                        new InsertSubscriptionPlansAsyncTask(
                                subscriptionPlanList.subscriptionPlans,
                                subscriptionDao,
                                new GetSubscriptionPlansAsyncTask(subscriptionDao, networkResponse, false)
                        ).execute();
                    } else {
                        networkResponse.failure();
                    }
                }

                @Override
                public void onFailure(Call<SubscriptionPlanList> call, Throwable t) {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            });
        }
    }

    /**
     * Unlike plan loading, this callback uses its own parameter rather than the shared field, so
     * concurrent calls each report to their own listener.
     */
    public void getSubscriptionPaymentId(long subscriptionId, NetworkResponse<SubscriptionPaymentId> networkResponse) {
        networkResponse.progress(true);

        Call<SubscriptionPaymentId> call =
                webservice.getSubscriptionPaymentId(
                        "Bearer " + spm.getString("ACCESS_TOKEN"),
                        new SubscriptionId(subscriptionId)
                );

        call.enqueue(new Callback<SubscriptionPaymentId>() {
            @Override
            public void onResponse(Call<SubscriptionPaymentId> call, Response<SubscriptionPaymentId> response) {
                SubscriptionPaymentId subscriptionPaymentId = response.body();
                networkResponse.progress(false);

                if (subscriptionPaymentId != null) {
                    networkResponse.success(subscriptionPaymentId);
                } else {
                    networkResponse.failure();
                }
            }

            @Override
            public void onFailure(Call<SubscriptionPaymentId> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * Reads the whole plan table off the main thread and hands the rows to the listener on the
     * main thread in onPostExecute.
     */
    private static class GetSubscriptionPlansAsyncTask extends AsyncTask<Void, Void, List<SubscriptionPlan>> {

        private SubscriptionDao subscriptionDao;
        private NetworkResponse<List<SubscriptionPlan>> networkResponse;
        private boolean refresh;

        GetSubscriptionPlansAsyncTask(SubscriptionDao subscriptionDao, NetworkResponse<List<SubscriptionPlan>> networkResponse, boolean refresh) {
            this.subscriptionDao = subscriptionDao;
            this.networkResponse = networkResponse;
            this.refresh = refresh;
        }

        @Override
        protected List<SubscriptionPlan> doInBackground(Void... voids) {
            return subscriptionDao.getSubscriptionPlans();
        }

        @Override
        protected void onPostExecute(List<SubscriptionPlan> subscriptionPlans) {
            super.onPostExecute(subscriptionPlans);
            if (networkResponse != null) {
                // When refresh is on, progress stays on here because the network callback turns it
                // off.
                if (!refresh)
                    networkResponse.progress(false);

                networkResponse.success(subscriptionPlans);
            }
        }
    }

    private static class InsertSubscriptionPlansAsyncTask
            extends AsyncTask<Void, Void, Void> {

        private List<SubscriptionPlan> subscriptionPlans;

        private SubscriptionDao subscriptionDao;
        private GetSubscriptionPlansAsyncTask task;

        InsertSubscriptionPlansAsyncTask(
                List<SubscriptionPlan> subscriptionPlans,
                SubscriptionDao subscriptionDao,
                GetSubscriptionPlansAsyncTask task
        ) {
            this.subscriptionPlans = subscriptionPlans;
            this.subscriptionDao = subscriptionDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The table is cleared first so it ends up holding exactly the server list. If
            // insertAll throws, the exception is dropped and the table is left as it then stands.
            subscriptionDao.deleteAll();

            try {
                subscriptionDao.insertAll(subscriptionPlans);
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (task != null) {
                // The read starts only after the write has finished, so it sees the rows just
                // stored.
                task.execute();
            }
        }
    }

    /**
     * Request body for the payment-id call, wrapping the chosen plan id.
     */
    public class SubscriptionId {
        private long id;

        public SubscriptionId(long id) {
            this.id = id;
        }
    }

    /**
     * Gson target for the plan-list reply, whose plans come from the results key.
     */
    public class SubscriptionPlanList {
        @SerializedName("results")
        private List<SubscriptionPlan> subscriptionPlans;
    }

    public class SubscriptionPaymentId {
        @SerializedName("payment_id")
        public String paymentId;

        @SerializedName("test_mode")
        public boolean testMode;
    }
}
