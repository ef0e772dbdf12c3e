/*
 * Keeps a local Room table of disciplinary records and refreshes it from the web service on
 * request. getDisciplinaries shows progress, then reads the cache on a background AsyncTask and
 * reports that list right away. When refresh is set, it also enqueues a network request.
 * InsertDisciplinariesAsyncTask merges the response into the database and then starts a second
 * cached read, so the callback receives a second, updated list. The callback reaches
 * refreshDisciplinaries through the networkResponse field, so it must be stored before the refresh
 * starts.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.dao.DisciplinaryDao;
import com.torrivex.principalplus.models.Disciplinary;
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

public class DisciplinaryRepository {
    private final Webservice webservice;
    private final DisciplinaryDao disciplinaryDao;
    private final SharedPreferencesManager spm;
    /**
     * Callback from the most recent getDisciplinaries call. A later call replaces it, but a
     * request already in flight keeps the callback it captured when it was enqueued.
     */
    private NetworkResponse<List<Disciplinary>> networkResponse;

    @Inject
    public DisciplinaryRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        // Staging or production is chosen from the IS_STAGING preference once, at construction, so
        // flipping the preference later does not affect an existing instance.
        Retrofit retrofit = ApiClient.getRetrofit(spm.getBoolean("IS_STAGING", false) ? "https://staging.backend.example/" : "https://backend.example/", client);
        webservice = retrofit.create(Webservice.class);
        d6RoomDatabase database = d6RoomDatabase.getDatabase(application);
        disciplinaryDao = database.disciplinaryDao();
    }

    /**
     * A childId of -1 selects every stored record instead of one child's. With refresh false, only
     * the cached read runs, and it also hides the progress indicator.
     */
    public void getDisciplinaries(boolean refresh, final long childId, NetworkResponse<List<Disciplinary>> networkResponse) {
        this.networkResponse = networkResponse;
        networkResponse.progress(true);
        new GetDisciplinaryAsyncTask(disciplinaryDao, networkResponse, childId, refresh).execute();
        refreshDisciplinaries(refresh, childId);
    }

    private void refreshDisciplinaries(boolean refresh, final long childId) {
        // Captured into a local so that the anonymous callback reports to the callback that was
        // current when the request was enqueued.
        final NetworkResponse<List<Disciplinary>> networkResponse = this.networkResponse;
        if (refresh) {
            webservice.getDisciplinaries("Bearer " + spm.getString("ACCESS_TOKEN")).enqueue(new Callback<DisciplinaryList>() {
                @Override
                public void onResponse(Call<DisciplinaryList> call, Response<DisciplinaryList> response) {
                    DisciplinaryList events = response.body();
                    // Progress is hidden as soon as any HTTP response arrives, before the merge
                    // finishes. Retrofit gives a null body for non-2xx responses, so those are
                    // reported as failure.
                    networkResponse.progress(false);
                    if (events != null)
                        new InsertDisciplinariesAsyncTask(events.disciplinaries, disciplinaryDao, new GetDisciplinaryAsyncTask(disciplinaryDao, networkResponse, childId, false)).execute();
                    else
                        networkResponse.failure();
                }

                @Override
                public void onFailure(Call<DisciplinaryList> call, Throwable t) {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            });
        }
    }

    /**
     * Reads records off the main thread and hands them to the callback on the main thread; a null
     * callback makes the result go nowhere.
     */
    private static class GetDisciplinaryAsyncTask extends AsyncTask<Void, Void, List<Disciplinary>> {
        private DisciplinaryDao disciplinaryDao;
        private NetworkResponse<List<Disciplinary>> networkResponse;
        private long childId;
        private boolean refresh;

        GetDisciplinaryAsyncTask(DisciplinaryDao disciplinaryDao, NetworkResponse<List<Disciplinary>> networkResponse, long childId, boolean refresh) {
            this.disciplinaryDao = disciplinaryDao;
            this.networkResponse = networkResponse;
            this.childId = childId;
            this.refresh = refresh;
        }

        @Override
        protected List<Disciplinary> doInBackground(Void... params) {
            // -1 is the sentinel for "all children".
            if (childId == -1) {
                return disciplinaryDao.getDisciplinaries();
            }
            return disciplinaryDao.getDisciplinariesByChild(childId);
        }

        @Override
        protected void onPostExecute(List<Disciplinary> disciplinaries) {
            super.onPostExecute(disciplinaries);
            if (networkResponse != null) {
                // While a network refresh is pending, keep the progress indicator shown
                if (!refresh)
                    networkResponse.progress(false);
                networkResponse.success(disciplinaries);
            }
        }
    }

    /**
     * Reconciles the local table with the server list, then runs the given read task so the caller
     * sees the merged data.
     */
    private static class InsertDisciplinariesAsyncTask extends AsyncTask<Void, Void, Void> {
        private List<Disciplinary> disciplinaries;
        private DisciplinaryDao disciplinaryDao;
        private GetDisciplinaryAsyncTask task;

        InsertDisciplinariesAsyncTask(List<Disciplinary> disciplinaries, DisciplinaryDao disciplinaryDao, GetDisciplinaryAsyncTask task) {
            this.disciplinaries = disciplinaries;
            this.disciplinaryDao = disciplinaryDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Every server id is collected, including ids whose insert fails, so that the final
            // delete keeps only records the server returned.
            List<Long> ids = new ArrayList<>();
            for (Disciplinary disciplinary : disciplinaries) {
                ids.add(disciplinary.getId());
                Disciplinary disciplinaryTemp = disciplinaryDao.getDisciplinaryById(disciplinary.getId());
                if(disciplinaryTemp != null) {
                    // Existing records keep their local "new" flag, so a refresh never resets what
                    // the user has already seen.
                    disciplinary.setNew(disciplinaryTemp.isNew());
                    disciplinaryDao.update(disciplinary);
                }else{
                    // A record not seen before is flagged new. An exception from insert is
                    // swallowed, so one bad record does not stop the rest.
                    disciplinary.setNew(true);
                    try
                    {
                        disciplinaryDao.insert(disciplinary);
                    }catch (Exception e)
                    {}
                }
            }
            // Example: local ids 1, 2, 3 and server ids 2, 3, 4 give updates to 2 and 3 with their
            // flags kept, 4 inserted as new, and 1 deleted.
            disciplinaryDao.deleteNotInList(ids);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread after doInBackground, so the read only starts
            // once all writes are done.
            if (task != null)
                task.execute();
        }
    }

    /**
     * Gson fills this from the JSON "results" array of the response.
     */
    public class DisciplinaryList {
        @SerializedName(value = "results")
        private List<Disciplinary> disciplinaries;

    }
}
