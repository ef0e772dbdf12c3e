/*
 * Serves channel lists from the local Room table and keeps that table in step with the backend.
 * getChannels first answers from the database; when refresh is set, it also fetches the server
 * list, replaces the stored channels with it and reads the table again, so the same callback gets
 * a second result. subscribe and subscribeAll send a bearer-authenticated request and report the
 * outcome through a NetworkResponse, and only subscribe writes the new state back to the table.
 * Database work runs in AsyncTasks, and each follow-up task is started from a Retrofit callback or
 * from the previous task's onPostExecute, so the re-read always comes after the insert.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.dao.ChannelDao;
import com.torrivex.principalplus.models.Channel;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChannelRepository {
    private final ChannelDao channelDao;
    /**
     * Holds the callback of the latest getChannels call; refreshChannels reads it right after
     * getChannels sets it.
     */
    private NetworkResponse<List<Channel>> networkResponse;
    private List<NetworkResponse<Void>> subscribeNetworkResponses;
    private final Webservice webservice;
    private final SharedPreferencesManager spm;

    @Inject
    public ChannelRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        // The base URL is chosen once, here, from the IS_STAGING preference, so changing that flag
        // later does not affect an instance that already exists.
        Retrofit retrofit = ApiClient.getRetrofit(spm.getBoolean("IS_STAGING", false) ? "https://staging.backend.example/" : "https://backend.example/", client);
        webservice = retrofit.create(Webservice.class);

        // Every task below is handed this one DAO, taken from the shared Room database.
        d6RoomDatabase carRoomDatabase = d6RoomDatabase.getDatabase(application);
        channelDao = carRoomDatabase.channelDao();
    }

    /**
     * With refresh true, the callback gets success twice: once with rows read at call time, and
     * once with rows read after the server list is stored. progress(false) is held back until the
     * network reply arrives. With refresh false, there is one progress(false) and then one
     * success. If the refresh request fails, failure follows the first success.
     */
    public void getChannels(boolean refresh, long communityId, String search, NetworkResponse<List<Channel>> networkResponse) {
        // The refresh callbacks keep the callback that was stored when the call was enqueued, so
        // each getChannels call is answered on its own callback.
        this.networkResponse = networkResponse;
        networkResponse.progress(true);
        // This read starts before any network reply, so stored channels show without waiting; its
        // refresh flag tells it to leave progress on.
        new GetChannelsAsyncTask(channelDao, networkResponse, communityId, search, refresh).execute();
        refreshChannels(refresh, search, communityId);
    }

    private void refreshChannels(boolean refresh, String search, long communityId) {
        if (refresh) {
            final NetworkResponse<List<Channel>> networkResponse = this.networkResponse;
            // The token is read from preferences on each request, so a token saved after
            // construction is still used.
            webservice.getChannels("Bearer " + spm.getString("ACCESS_TOKEN")).enqueue(new Callback<ChannelList>() {
                @Override
                public void onResponse(Call<ChannelList> call, Response<ChannelList> response) {
                    // Retrofit gives a null body for a non-2xx reply, so such replies end in the
                    // failure branch.
                    ChannelList fetchedResponse = response.body();
                    networkResponse.progress(false);
                    if (fetchedResponse != null) {
                        // A new GetChannelsAsyncTask is built because an AsyncTask instance can
                        // run only once. Passing refresh false makes it clear progress and deliver
                        // the stored server list once the insert has finished.
                        new InsertChannelsAsyncTask(fetchedResponse.channels, channelDao, new GetChannelsAsyncTask(channelDao, networkResponse, communityId, search, false)).execute();
                    } else {
                        networkResponse.failure();
                    }
                }

                @Override
                public void onFailure(Call<ChannelList> call, Throwable t) {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            });
        }
    }

    /**
     * On HTTP 200, the channel's flag is set to 1 or 0 and saved before success is reported. Any
     * other status is also reported through success, carrying the server's error and
     * error_description fields. failure is called only for transport errors or an error body that
     * cannot be read or parsed.
     */
    public void subscribe(Channel channel, boolean subscribe, NetworkResponse<ServerResponse> networkResponse) {
        Callback<ServerResponse> serverResponseCallback = new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.code() == 200) {
                    // The Channel passed in is changed in place, so the caller's object shows the
                    // new state before the database write finishes.
                    channel.setIsSubscribed(subscribe ? 1 : 0);
                    new UpdateChannelAsyncTask(channel, channelDao, networkResponse).execute();
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.getString("error"), jObjError.getString("error_description"), response.code(), false));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    } catch (IOException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                networkResponse.failure();
            }
        };
        if (subscribe) {
            webservice.subscribeChannel("Bearer " + spm.getString("ACCESS_TOKEN"), channel.getId()).enqueue(serverResponseCallback);
        } else {
            webservice.unsubscribeChannel("Bearer " + spm.getString("ACCESS_TOKEN"), channel.getId()).enqueue(serverResponseCallback);
        }
    }

    /**
     * Saves one channel on a background thread, then reports a plain 200 result on the main
     * thread, so the caller hears success only after the row is written.
     */
    private static class UpdateChannelAsyncTask extends AsyncTask<Void, Void, Void> {
        private Channel channel;
        private ChannelDao channelDao;
        private NetworkResponse<ServerResponse> networkResponse;

        UpdateChannelAsyncTask(Channel channel, ChannelDao channelDao, NetworkResponse<ServerResponse> networkResponse) {
            this.channel = channel;
            this.channelDao = channelDao;
            this.networkResponse = networkResponse;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            channelDao.update(channel);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            networkResponse.success(new ServerResponse("", 200, false));
        }
    }

    /**
     * Returns the DAO's LiveData as is; no network call is made.
     */
    public LiveData<Integer> getNumUnsubscribedChannelsByCommunity(long communityId) {
        return channelDao.getNumUnsubscribedChannelsByCommunity(communityId);
    }

    private static class InsertChannelsAsyncTask extends AsyncTask<Void, Void, Void> {
        private List<Channel> channels;
        private ChannelDao channelDao;
        private GetChannelsAsyncTask task;

        InsertChannelsAsyncTask(List<Channel> channels, ChannelDao channelDao, GetChannelsAsyncTask task) {
            this.channels = channels;
            this.channelDao = channelDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // The delete runs before the insert. Any exception from insertAll is caught and
            // dropped, so the chained read still runs whatever insertAll did.
            channelDao.deleteAll();
            try {
                channelDao.insertAll(channels);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The chained read is started here because onPostExecute runs on the main thread,
            // where AsyncTask.execute must be called, and it runs only after the insert has
            // finished.
            if (task != null) {
                task.execute();
            }
        }
    }

    /**
     * Follows the same reporting rules as subscribe, except that a 200 reply reports success at
     * once and leaves the local channel rows as they were.
     */
    public void subscribeAll(long communityId, boolean subscribe, NetworkResponse<ServerResponse> networkResponse) {
        Callback<ServerResponse> serverResponseCallback = new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.code() == 200) {
                    networkResponse.success(new ServerResponse("", response.code(), false));
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.getString("error"), jObjError.getString("error_description"), response.code(), false));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    } catch (IOException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                networkResponse.failure();
            }
        };
        if (subscribe) {
            webservice.subscribeAllChannel("Bearer " + spm.getString("ACCESS_TOKEN"), communityId).enqueue(serverResponseCallback);
        } else {
            webservice.unsubscribeAllChannel("Bearer " + spm.getString("ACCESS_TOKEN"), communityId).enqueue(serverResponseCallback);
        }
    }

    /**
     * Gson target for the channel list reply; the list is read from the JSON field results.
     */
    public class ChannelList{
        @SerializedName("results")
        private List<Channel> channels;
    }

    /**
     * Reads channels on a background thread and delivers them to the callback on the main thread.
     */
    private static class GetChannelsAsyncTask extends AsyncTask<Void, Void, List<Channel>> {
        private ChannelDao channelDao;
        private NetworkResponse<List<Channel>> networkResponse;
        private long communityId;
        private String search;
        /**
         * When true, the task leaves progress on, because a pending network refresh will clear it.
         */
        private boolean refresh;

        GetChannelsAsyncTask(ChannelDao channelDao, NetworkResponse<List<Channel>> networkResponse, long communityId, String search, boolean refresh) {
            this.channelDao = channelDao;
            this.networkResponse = networkResponse;
            this.communityId = communityId;
            this.search = search;
            this.refresh = refresh;
        }

        @Override
        protected List<Channel> doInBackground(final Void... params) {
            // A communityId of -1 returns the whole stored list and ignores search.
            if (communityId == -1) {
                return channelDao.getChannelList();
            }

            // The search text is wrapped in % on both sides, as a SQL LIKE pattern: search "ma"
            // becomes "%ma%". A null search becomes "%null%" through string concatenation.
            return channelDao.getChannelsByCommunity(communityId, '%'+search+'%');
        }

        @Override
        protected void onPostExecute(List<Channel> channels) {
            super.onPostExecute(channels);
            // With a null callback, the read still runs but nothing is delivered.
            if (networkResponse != null) {
                if(!refresh){
                    networkResponse.progress(false);
                }
                networkResponse.success(channels);
            }
        }
    }
}
