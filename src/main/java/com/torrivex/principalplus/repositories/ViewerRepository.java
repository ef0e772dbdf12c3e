/*
 * Serves the viewer list from the local Room table and, when a refresh is requested, replaces that
 * table with the web service's list before reading it again. getViewers turns progress on and
 * starts a GetViewersAsyncTask so stored rows reach the caller at once; refreshViewers then
 * enqueues the network call. A good response goes to InsertViewersAsyncTask, which swaps the rows
 * and only afterwards runs a second read. So a successful refresh calls success twice, first with
 * cached rows and then with fresh ones. blockViewer is a separate network call that touches no
 * local data.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.dao.ViewerDao;
import com.torrivex.principalplus.models.Viewer;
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
import retrofit2.Retrofit;

public class ViewerRepository
{
    private final ViewerDao viewerDao;
    private final SharedPreferencesManager spm;
    private final Webservice webservice;
    /**
     * Receiver of the latest getViewers call; refreshViewers copies it into a local when it
     * enqueues, so a later getViewers cannot redirect a request already in flight.
     */
    private NetworkResponse<List<Viewer>> networkResponse;

    @Inject
    public ViewerRepository(@ApiClient.AuthClient OkHttpClient okHttpClient, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        // IS_STAGING is read once here, so changing it later does not change the base URL of this
        // instance.
        Retrofit retrofit = ApiClient.getRetrofit(spm.getBoolean("IS_STAGING", false)?"https://api-staging.service.example/":"https://api.service.example/",okHttpClient);
        webservice = retrofit.create(Webservice.class);

        d6RoomDatabase db = d6RoomDatabase.getDatabase(application);
        viewerDao = db.viewerDao();
    }

    /**
     * A childId of -1 reads all stored viewers; any other value reads that child's viewers (see
     * GetViewersAsyncTask).
     */
    public void getViewers(boolean refresh, final long childId, final NetworkResponse<List<Viewer>> networkResponse)
    {
        this.networkResponse = networkResponse;
        networkResponse.progress(true);

        // The local read is started before the network call; with refresh true it leaves progress
        // on, so only the network path turns it off.
        new GetViewersAsyncTask(viewerDao, networkResponse, childId, refresh).execute();
        refreshViewers(refresh, childId);
    }

    private void refreshViewers(boolean refresh, final long childId)
    {
        // With refresh false nothing is fetched, and the cached read alone answers the caller.
        if(refresh)
        {
            String token = "Bearer " + spm.getString("ACCESS_TOKEN");
            final NetworkResponse<List<Viewer>> receiver = networkResponse;
            webservice.getViewers(token).enqueue(new Callback<ViewerList>() {
                @Override
                public void onResponse(Call<ViewerList> call, Response<ViewerList> response) {
                    ViewerList viewerList = response.body();
                    receiver.progress(false);
                    // Retrofit gives a null body for non-2xx responses, so those end in failure
                    // with no local change.
                    if(viewerList != null)
                    {
                        // The whole table is replaced with the fetched list, not just childId's
                        // rows; the chained read uses refresh false, so it turns progress off and
                        // reports the rows filtered by childId.
                        new InsertViewersAsyncTask(viewerList.viewers, viewerDao, new GetViewersAsyncTask(viewerDao, receiver, childId, false)).execute();
                    }
                    else
                    {
                        receiver.failure();
                    }
                }

                @Override
                public void onFailure(Call<ViewerList> call, Throwable t) {
                    receiver.progress(false);
                    receiver.failure();
                }
            });
        }
    }

    /**
     * Only status 200 counts as success; for example, a 204 reply goes to failure. progress(false)
     * is sent on both outcomes.
     */
    public void blockViewer(final long viewerId, final long childId, final NetworkResponse<Void> networkResponse)
    {
        String token = "Bearer " + spm.getString("ACCESS_TOKEN");
        webservice.blockViewer(token, childId, viewerId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                networkResponse.progress(false);

                if (response.code() == 200)
                {
                    networkResponse.success(null);
                }
                else
                {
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

    private static class InsertViewersAsyncTask extends AsyncTask<Void, Void, Void>
    {
        private List<Viewer> viewers;
        private ViewerDao viewerDao;
        private GetViewersAsyncTask task;
        private boolean failed;

        InsertViewersAsyncTask(List<Viewer> viewers, ViewerDao viewerDao, GetViewersAsyncTask task) {
            this.viewers = viewers;
            this.viewerDao = viewerDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // The snapshot is taken before deleting so a failed insert can restore the table to
            // its earlier rows.
            List<Viewer> previous = viewerDao.getViewerList();
            viewerDao.deleteAll();
            try {
                viewerDao.insert(viewers);
            } catch(Exception e) {
                // Clears any rows the failed insert left, puts the snapshot back and sets failed,
                // so onPostExecute reports failure instead of reading.
                viewerDao.deleteAll();
                viewerDao.insert(previous);
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(task != null)
            {
                if (failed) {
                    if (task.networkResponse != null) {
                        task.networkResponse.failure();
                    }
                } else {
                    // Runs here on the main thread after the insert has finished, so the read sees
                    // the new rows; an AsyncTask can run only once, which is why refreshViewers
                    // builds a fresh one.
                    task.execute();
                }
            }
        }
    }

    private static class GetViewersAsyncTask extends AsyncTask<Void, Void, List<Viewer>>
    {
        private ViewerDao viewerDao;
        private NetworkResponse<List<Viewer>> networkResponse;
        private long childId;
        private boolean refresh;

        GetViewersAsyncTask(ViewerDao viewerDao, NetworkResponse<List<Viewer>> networkResponse, long childId, boolean refresh) {
            this.viewerDao = viewerDao;
            this.networkResponse = networkResponse;
            this.childId = childId;
            this.refresh = refresh;
        }

        @Override
        protected List<Viewer> doInBackground(Void... params)
        {
            // -1 selects every stored viewer regardless of child.
            if(childId == -1) {
                return viewerDao.getViewerList();
            } else {
                return viewerDao.getViewersByChild(childId);
            }
        }

        @Override
        protected void onPostExecute(List<Viewer> viewers)
        {
            super.onPostExecute(viewers);
            if(networkResponse != null) {
                // When refresh is true, a network call is still pending and will end progress
                // itself.
                if (!refresh) {
                    networkResponse.progress(false);
                }
                networkResponse.success(viewers);
            }
        }
    }

    public class ViewerList
    {

        /**
         * Gson fills this from the JSON "results" array; refreshViewers reads it directly.
         */
        @SerializedName("results")
        private List<Viewer> viewers;

    }

}
