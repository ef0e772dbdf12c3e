/*
 * Serves Result records with their Term lists from a local Room cache and refreshes them from the
 * server. getResults reads the cache at once. When refresh is set, it also fetches results,
 * upserts them while keeping each stored row's new flag, replaces their terms, prunes rows missing
 * from the response and reads the cache again for the listener. The refresh flag given to the
 * first read decides which step turns progress off. The insert task reports failure through the
 * listener held in the chained read task's private field.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.dao.ResultDao;
import com.torrivex.principalplus.models.Result;
import com.torrivex.principalplus.models.Term;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ResultRepository {

    private final Webservice webservice;
    private final ResultDao resultDao;

    /**
     * Listener of the latest getResults call. refreshResults captures it into a local variable
     * when a request starts.
     */
    private NetworkResponse<List<Result>> networkResponse;
    private final SharedPreferencesManager spm;

    @Inject
    public ResultRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = SharedPreferencesManager.getInstance(application);

        // The host is fixed at construction from the IS_STAGING preference.
        String baseUrl = spm.getBoolean("IS_STAGING", false) ? "https://api-staging.school.example/" : "https://api.school.example/";
        Retrofit retrofit = ApiClient.getRetrofit(baseUrl, client);
        webservice = retrofit.create(Webservice.class);

        d6RoomDatabase database = d6RoomDatabase.getDatabase(application);
        resultDao = database.resultDao();
    }

    public void getResults(boolean refresh, long childId, NetworkResponse<List<Result>> networkResponse) {
        this.networkResponse = networkResponse;
        networkResponse.progress(true);
        // With refresh true, this cached read leaves progress on for the network callback to
        // clear. With refresh false, it clears progress itself.
        new GetResultsAsyncTask(resultDao, networkResponse, childId, refresh).execute();
        refreshResults(refresh, childId);
    }

    private void refreshResults(boolean refresh, long childId) {
        // Captured before the request is sent, so a later getResults call cannot redirect this
        // response to its own listener.
        final NetworkResponse<List<Result>> networkResponse = this.networkResponse;
        if(refresh) {
            String authHeader = "Bearer " + spm.getString("ACCESS_TOKEN");
            // The request carries no child filter. childId only narrows the reread that follows
            // the store.
            webservice.getResults(authHeader).enqueue(new Callback<ResultList>() {
                @Override
                public void onResponse(Call<ResultList> call, Response<ResultList> response) {
                    ResultList resultList = response.body();
                    // A non-2xx response has a null body in Retrofit, so it goes to failure after
                    // progress ends.
                    networkResponse.progress(false);
                    if(resultList != null) {
                        // The chained read is built with refresh false and as a new instance,
                        // because an AsyncTask runs only once.
                        new InsertResultAsyncTask(resultList.results, resultDao, new GetResultsAsyncTask(resultDao, networkResponse, childId, false)).execute();
                    } else {
                        networkResponse.failure();
                    }
                }

                @Override
                public void onFailure(Call<ResultList> call, Throwable t) {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            });
        }
    }

    private static class GetResultsAsyncTask extends AsyncTask<Void, Void, List<Result>> {

        private ResultDao resultDao;
        private NetworkResponse<List<Result>> networkResponse;
        private long childId;
        private boolean refresh;

        GetResultsAsyncTask(ResultDao resultDao, NetworkResponse<List<Result>> networkResponse, long childId, boolean refresh) {
            this.resultDao = resultDao;
            this.networkResponse = networkResponse;
            this.childId = childId;
            this.refresh = refresh;
        }

        @Override
        protected List<Result> doInBackground(Void... voids) {
            List<Result> resultList;
            // -1 reads every stored result, and any other value reads only that child's results.
            if(childId == -1) {
                resultList = resultDao.getResults();
            } else {
                resultList = resultDao.getResultsByChild(childId);
            }

            // Terms are loaded with one query per result, so 10 results take 11 queries in all.
            for(Result result : resultList) {
                result.setTerms(resultDao.getTermsByResult(result.getId()));
            }

            return resultList;
        }

        @Override
        protected void onPostExecute(List<Result> resultList) {
            super.onPostExecute(resultList);
            if(networkResponse != null) {

                if(!refresh) {
                    networkResponse.progress(false);
                }

                networkResponse.success(resultList);
            }
        }
    }

    /**
     * Upserts a server result list. It sets failed on any insert error and then either runs the
     * chained read or reports failure.
     */
    private static class InsertResultAsyncTask extends AsyncTask<Void, Void, Void> {

        private List<Result> results;
        private ResultDao resultDao;

        private GetResultsAsyncTask task;
        private boolean failed;

        InsertResultAsyncTask(List<Result> results, ResultDao resultDao, GetResultsAsyncTask task) {
            this.results = results;
            this.resultDao = resultDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<Long> ids = new ArrayList<>();
            for(Result result : results) {
                ids.add(result.getId());
                // An existing row keeps its stored new flag, so a result already seen is not
                // marked new again; only first-time inserts get true.
                Result alreadyExists = resultDao.getResultById(result.getId());
                if(alreadyExists != null) {
                    result.setNew(alreadyExists.isNew());
                    resultDao.update(result);
                } else {
                    result.setNew(true);
                    // An insert failure is recorded, its terms are skipped, and processing moves on
                    // to the next result.
                    try {
                        resultDao.insert(result);
                    } catch (Exception ignored){ failed = true; continue; }
                }
                // Terms are replaced rather than merged. The old rows for this result are deleted
                // first, so when getTerms is null the result is left with no terms.
                resultDao.deleteTermsByResult(result.getId());
                if(result.getTerms() != null) {
                    for(Term term : result.getTerms()) {
                        // The result id is written onto each term before the batch insert, so the
                        // terms link back to it.
                        term.setResultId(result.getId());
                    }

                    try {
                        resultDao.insertTerms(result.getTerms());
                    } catch (Exception ignored){ failed = true; }
                }
            }
            // Ids are collected before each insert is tried, so a result whose insert failed is
            // also spared from this delete. Rows missing from the response are removed.
            resultDao.deleteNotInList(ids);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            if(task != null) {
                // On any failure the listener gets failure and the reread is skipped, but rows
                // that were written stay stored. Progress was already cleared in onResponse.
                if(failed) task.networkResponse.failure();
                else task.execute();
            }
        }


    }

    //region JsonModels


    public class ResultList {
        /**
         * Gson fills this from the response's "results" array.
         */
        @SerializedName("results")
        private List<Result> results;
    }
    //endregion
}
