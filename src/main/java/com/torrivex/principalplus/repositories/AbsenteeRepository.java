/*
 * Serves absentee reports and absentee reasons to callers through NetworkResponse callbacks, first
 * from the local DAO and then, when refresh is set, from the web service. Each getter starts a
 * background read of the stored rows and also enqueues a request whose body is written to the DAO,
 * after which a second read task delivers the updated rows. A caller that refreshes can therefore
 * get success twice: stored rows first, then the synced ones. postAbsentee only sends a new
 * absence and reports whether it was accepted.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.activities.NewAbsenteeActivity;
import com.torrivex.principalplus.dao.AbsenteeDao;
import com.torrivex.principalplus.models.Absentee;
import com.torrivex.principalplus.models.AbsenteeReason;
import com.torrivex.principalplus.models.AbsenteeWithReason;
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

public class AbsenteeRepository {
    /**
     * Built once in the constructor; every request sends the stored ACCESS_TOKEN preference as a
     * Bearer header.
     */
    private final Webservice webservice;
    private final AbsenteeDao absenteeDao;
    private final SharedPreferencesManager spm;

    /**
     * Set by each getAbsenteeReports call and read when the report refresh starts, so a refresh
     * still in flight reports to the listener it started with.
     */
    private NetworkResponse<List<AbsenteeWithReason>> networkResponse;

    /**
     * The IS_STAGING preference (default false) is read only here, so switching it later does not
     * change the base URL of an existing instance.
     */
    @Inject
    public AbsenteeRepository(Application application, @ApiClient.AuthClient OkHttpClient authClient) {
        spm = SharedPreferencesManager.getInstance(application);
        webservice = ApiClient.getRetrofit(spm.getBoolean("IS_STAGING", false) ? "https://api-staging.example/" : "https://api.example/", authClient).create(Webservice.class);
        d6RoomDatabase db = d6RoomDatabase.getDatabase(application);
        absenteeDao = db.absenteeDao();
    }

    /**
     * With refresh false only the local read runs, and it also clears progress. With refresh true
     * the local read leaves progress on, and the network callback turns it off. For example,
     * childId 5 with refresh true gives success with the stored rows for child 5, then success
     * again after the sync.
     */
    public void getAbsenteeReports(boolean refresh, long childId, NetworkResponse<List<AbsenteeWithReason>> networkResponse) {
        this.networkResponse = networkResponse;
        networkResponse.progress(true);
        new GetAbsenteeReportsAsyncTask(absenteeDao, networkResponse, childId, refresh).execute();
        refreshAbsentees(refresh, childId);
    }

    private void refreshAbsentees(boolean refresh, long childId) {
        final NetworkResponse<List<AbsenteeWithReason>> networkResponse = this.networkResponse;
        if(refresh) {
            webservice.getAbsentees("Bearer " + spm.getString("ACCESS_TOKEN")).enqueue(new Callback<AbsenteeList>() {
                @Override
                public void onResponse(Call<AbsenteeList> call, Response<AbsenteeList> response) {
                    // Retrofit gives a null body for non-2xx responses, so an HTTP error reaches
                    // failure() just as a network error does.
                    AbsenteeList absenteeList = response.body();
                    networkResponse.progress(false);
                    if(absenteeList != null) {
                        // The new read task is built with refresh false, so it calls
                        // progress(false) again before success, after the writes have finished.
                        new InsertAbsenteesAsyncTask(absenteeList.absentees, absenteeDao, new GetAbsenteeReportsAsyncTask(absenteeDao, networkResponse, childId, false)).execute();
                    } else {
                        networkResponse.failure();
                    }
                }

                @Override
                public void onFailure(Call<AbsenteeList> call, Throwable t) {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            });
        }
    }

    /**
     * Only an exact 200 counts as success, so 201 or 204 are reported as failure; success carries
     * null because the call has no body.
     */
    public void postAbsentee(NewAbsenteeActivity.AbsenteeHolder absenteeHolder, NetworkResponse<Void> networkResponse, long absenteeReasonId) {
        networkResponse.progress(true);
        webservice.postAbsentee("Bearer " + spm.getString("ACCESS_TOKEN"), absenteeHolder, absenteeReasonId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                networkResponse.progress(false);
                if(response.code() == 200) {
                    networkResponse.success(null);
                } else {
                    networkResponse.failure();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * Follows the same flow as getAbsenteeReports, keyed by community, but the listener is passed
     * straight through instead of through a field.
     */
    public void getAbsenteeReasons(boolean refresh, long communityId, NetworkResponse<List<AbsenteeReason>> networkResponse) {
        networkResponse.progress(true);
        new GetAbsenteeReasonsAsyncTask(absenteeDao, networkResponse, communityId, refresh).execute();
        refreshAbsenteeReasons(refresh, communityId, networkResponse);
    }

    private void refreshAbsenteeReasons(boolean refresh, long communityId, NetworkResponse<List<AbsenteeReason>> networkResponse) {
        if(refresh) {
            webservice.getAbsenteeReasons("Bearer " + spm.getString("ACCESS_TOKEN")).enqueue(new Callback<AbsenteeReasonList>() {
                @Override
                public void onResponse(Call<AbsenteeReasonList> call, Response<AbsenteeReasonList> response) {
                    AbsenteeReasonList absenteeReasonList = response.body();
                    networkResponse.progress(false);
                    if(absenteeReasonList != null) {
                        // The follow-up read is executed only after the reasons are written, so it
                        // returns the synced rows.
                        new InsertAbsenteeReasonsAsyncTask(absenteeReasonList.absenteeReasons, absenteeDao, new GetAbsenteeReasonsAsyncTask(absenteeDao, networkResponse, communityId, false)).execute();
                    } else {
                        networkResponse.failure();
                    }
                }

                @Override
                public void onFailure(Call<AbsenteeReasonList> call, Throwable t) {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            });
        }
    }

    /**
     * Reads reports off the main thread and hands them to the listener on the main thread. The
     * refresh flag only decides whether this task clears progress; when a network refresh runs
     * alongside it, that refresh's callback does so.
     */
    private static class GetAbsenteeReportsAsyncTask extends AsyncTask<Void, Void, List<AbsenteeWithReason>> {
        private NetworkResponse<List<AbsenteeWithReason>> networkResponse;
        private AbsenteeDao absenteeDao;
        private long childId;
        private boolean refresh;

        GetAbsenteeReportsAsyncTask(AbsenteeDao absenteeDao, NetworkResponse<List<AbsenteeWithReason>> networkResponse, long childId, boolean refresh) {
            this.absenteeDao = absenteeDao;
            this.networkResponse = networkResponse;
            this.childId = childId;
            this.refresh = refresh;
        }

        @Override
        protected List<AbsenteeWithReason> doInBackground(final Void... params) {
            // A child id of -1 selects the reports of all children
            return (childId == -1) ? absenteeDao.getAbsenteeReports() : absenteeDao.getAbsenteeReportsByChild(childId);
        }

        @Override
        protected void onPostExecute(List<AbsenteeWithReason> result) {
            super.onPostExecute(result);
            // With a null listener the result is simply dropped.
            if(networkResponse != null) {
                if(!refresh) networkResponse.progress(false);
                networkResponse.success(result);
            }
        }
    }

    /**
     * Merges the server list into storage. Known ids keep their isNew flag and are updated;
     * unknown ids are marked new and inserted; then stored rows absent from the list are deleted.
     * For example, stored {1,2,3} and server {2,4} gives 2 updated with its flag kept, 4 inserted
     * as new, and 1 and 3 removed.
     */
    private static class InsertAbsenteesAsyncTask extends AsyncTask<Void, Void, Void> {
        private List<Absentee> absentees;
        private AbsenteeDao absenteeDao;
        private GetAbsenteeReportsAsyncTask task;

        InsertAbsenteesAsyncTask(List<Absentee> absentees, AbsenteeDao absenteeDao, GetAbsenteeReportsAsyncTask task) {
            this.absentees = absentees;
            this.absenteeDao = absenteeDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Collects the ids the server returned, for the prune step after the loop.
            List<Long> absenteeList = new ArrayList<>();
            for(Absentee absentee: absentees) {
                absenteeList.add(absentee.getId());
                Absentee oldAbsentee = absenteeDao.getAbsenteeReportById(absentee.getId());
                if(oldAbsentee != null) {
                    absentee.setNew(oldAbsentee.isNew());
                    absenteeDao.update(absentee);
                } else {
                    absentee.setNew(true);
                    try {
                        // An exception from this insert is ignored, so the loop goes on to the
                        // next absentee and pruning still runs.
                        absenteeDao.insert(absentee);
                    } catch (Exception e) {
                    }
                }
            }
            // Remove stored reports the server no longer returns
            absenteeDao.deleteNotInList(absenteeList);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An AsyncTask can be executed only once, which is why each refresh builds a new read
            // task and passes it in here.
            if(task != null) task.execute();
        }
    }

    /**
     * Gson fills absentees from the response's "results" array.
     */
    public class AbsenteeList {
        @SerializedName("results")
        private List<Absentee> absentees;
    }

    /**
     * Mirrors GetAbsenteeReportsAsyncTask for reasons: -1 reads all of them, and refresh false
     * makes this task clear progress itself.
     */
    private static class GetAbsenteeReasonsAsyncTask extends AsyncTask<Void, Void, List<AbsenteeReason>> {
        private NetworkResponse<List<AbsenteeReason>> networkResponse;
        private AbsenteeDao absenteeDao;
        private long communityId;
        private boolean refresh;

        GetAbsenteeReasonsAsyncTask(AbsenteeDao absenteeDao, NetworkResponse<List<AbsenteeReason>> networkResponse, long communityId, boolean refresh) {
            this.absenteeDao = absenteeDao;
            this.networkResponse = networkResponse;
            this.communityId = communityId;
            this.refresh = refresh;
        }

        @Override
        protected List<AbsenteeReason> doInBackground(final Void... params) {
            // A community id of -1 selects the reasons of all communities
            return (communityId == -1) ? absenteeDao.getAbsenteeReasons() : absenteeDao.getAbsenteeReasonsByCommunity(communityId);
        }

        @Override
        protected void onPostExecute(List<AbsenteeReason> result) {
            super.onPostExecute(result);
            if(networkResponse != null) {
                if(!refresh) networkResponse.progress(false);
                networkResponse.success(result);
            }
        }
    }

    /**
     * Writes the whole list in one DAO call, with no isNew merging and no pruning, so reasons the
     * server drops stay stored. A failed insert is printed, and the chained read still runs.
     */
    private static class InsertAbsenteeReasonsAsyncTask extends AsyncTask<Void, Void, Void> {
        private List<AbsenteeReason> absenteeReasons;
        private AbsenteeDao absenteeDao;
        private GetAbsenteeReasonsAsyncTask task;

        InsertAbsenteeReasonsAsyncTask(List<AbsenteeReason> absenteeReasons, AbsenteeDao absenteeDao, GetAbsenteeReasonsAsyncTask task) {
            this.absenteeReasons = absenteeReasons;
            this.absenteeDao = absenteeDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            try {
                absenteeDao.insert(absenteeReasons);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(task != null) task.execute();
        }
    }

    /**
     * Gson fills absenteeReasons from the response's "results" array.
     */
    public class AbsenteeReasonList {
        @SerializedName("results")
        private List<AbsenteeReason> absenteeReasons;
    }
}
