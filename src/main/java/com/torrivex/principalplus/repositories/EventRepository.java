/*
 * Caches calendar events in Room, filtered by child, by community or not at all, and can replace
 * the cache with the server's events for one year and month. getEvents cancels earlier cached
 * reads kept in the static tasks list and starts a new read. With refresh set, it also fetches
 * from the network; InsertEventAsyncTask then rewrites the event table and child links and
 * rereads, but only if the fetched month still equals the static currentMonth. setEventAsRead
 * sends the read state to the server and then stores it locally, whatever the outcome. The static
 * fields are shared by every instance.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.dao.EventChildDao;
import com.torrivex.principalplus.dao.EventDao;
import com.torrivex.principalplus.models.Event;
import com.torrivex.principalplus.models.EventChild;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EventRepository {
    private final Webservice webservice;
    private final EventDao eventDao;
    private final EventChildDao eventChildDao;
    private final SharedPreferencesManager spm;
    /**
     * Month of the most recent getEvents call, used to drop reloads for a month the user has left.
     * It is static, so it is shared by all instances.
     */
    private static int currentMonth;
    /**
     * Cached reads started by getEvents, kept so that the next call can cancel them. Each
     * constructor replaces this with an empty list, so tasks tracked before that point are no
     * longer cancelled.
     */
    private static List<GetEventsAsyncTask> tasks;
    private NetworkResponse<List<Event>> networkResponse;


    @Inject
    public EventRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        Retrofit retrofit = ApiClient.getRetrofit(spm.getBoolean("IS_STAGING", false) ? "https://staging.backend.example/" : "https://backend.example/", client);
        webservice = retrofit.create(Webservice.class);
        d6RoomDatabase database = d6RoomDatabase.getDatabase(application);
        eventDao = database.eventDao();
        eventChildDao = database.eventChildDao();
        tasks = new ArrayList<>();
    }

    /**
     * Year and month are only used for the network request and the currentMonth check; the cached
     * query methods receive neither. A childId or communityId of -1 means "no filter".
     */
    public void getEvents(boolean refresh, final int year, final int month, final long communityId, final long childId, String filter, final NetworkResponse<List<Event>> networkResponse) {
        currentMonth = month;
        this.networkResponse = networkResponse;
        networkResponse.progress(true);
        // cancel(true) keeps a stale read from delivering: a cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so older results cannot overwrite the newer request's.
        for (GetEventsAsyncTask task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
        GetEventsAsyncTask task = new GetEventsAsyncTask(eventDao, networkResponse, year, month, communityId, childId);
        // With a refresh pending, the cached read leaves the progress indicator shown.
        task.day = refresh ? -1 : 0;
        tasks.add(task);
        // Only this first read is tracked. The reread started after an insert is not in tasks, so
        // a later getEvents does not cancel it.
        task.execute();
        refreshEvents(refresh, year, month, communityId, childId, filter);
    }

    public void setEventAsRead(final Event event, final boolean read) {
        // The local read flag is stored in both onResponse and onFailure, so the change shows even
        // offline. No result is reported to the caller.
        webservice.setEventRead("Bearer " + spm.getString("ACCESS_TOKEN"), event.getId(), read ? "read" : "unread").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                new SetEventReadAsyncTask(event, eventDao, read).execute();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                new SetEventReadAsyncTask(event, eventDao, read).execute();
            }
        });
    }

    private void refreshEvents(boolean refresh, final int year, final int month, final long communityId, final long childId, String filter) {
        if (refresh) {
            // The filter is sent as an extra path segment, with spaces encoded as %20
            String encodedFilter = null;
            try {
                // Example: "Math club" encodes to "Math+club" and becomes "/Math%20club"; an empty
                // filter gives "". UTF-8 is a standard charset, so the catch path, which would
                // leave encodedFilter null, is not reached in practice.
                encodedFilter = (filter.isEmpty() ? "" : "/" + URLEncoder.encode(filter, "UTF-8")).replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The callbacks read the networkResponse field when they run, not when the request was
            // made. A getEvents call made in the meantime therefore receives this request's
            // progress, failure and reload.
            webservice.getEvents("Bearer " + spm.getString("ACCESS_TOKEN"), year, month, encodedFilter).enqueue(new Callback<EventList>() {
                @Override
                public void onResponse(Call<EventList> call, Response<EventList> response) {
                    EventList events = response.body();
                    networkResponse.progress(false);
                    if (events != null)
                        new InsertEventAsyncTask(events.events, eventDao, year, month, eventChildDao, new GetEventsAsyncTask(eventDao, networkResponse, year, month, communityId, childId)).execute();
                    else
                        networkResponse.failure();
                }

                @Override
                public void onFailure(Call<EventList> call, Throwable t) {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            });
        }
    }

    /**
     * Returns the DAO's LiveData for the event, so observers get updates as the stored row
     * changes.
     */
    public LiveData<Event> getEventById(long id) {
        return eventDao.findEventById(id);
    }

    public class EventList {
        @SerializedName(value = "results")
        private List<Event> events;
    }

    /**
     * Reads cached events off the main thread. The day field is not set by the constructor and
     * acts as a flag: -1 keeps the progress indicator shown, and any other value hides it.
     */
    private static class GetEventsAsyncTask extends AsyncTask<Void, Void, List<Event>> {
        private EventDao eventDao;
        private NetworkResponse<List<Event>> networkResponse;
        private int year;
        private int month;
        private int day;
        private long communityId;
        private long childId;

        public GetEventsAsyncTask(EventDao eventDao, NetworkResponse<List<Event>> networkResponse, int year, int month, long communityId, long childId) {
            this.eventDao = eventDao;
            this.networkResponse = networkResponse;
            this.year = year;
            this.month = month;
            this.communityId = communityId;
            this.childId = childId;
        }

        @Override
        protected List<Event> doInBackground(Void... params) {
            String.valueOf(month);
            // A child filter takes precedence over a community filter; with both at -1, every
            // cached event is returned.
            if (childId != -1) {
                return eventDao.getEventsForMonthByChild(childId);
            } else if (communityId != -1) {
                return eventDao.getEventsForMonthByCommunity(communityId);
            } else return eventDao.getEventsForMonth();
        }

        @Override
        protected void onPostExecute(List<Event> events) {
            super.onPostExecute(events);
            if (networkResponse != null) {
                if (day != -1)
                    networkResponse.progress(false);
                networkResponse.success(events);
            }
        }
    }

    /**
     * Replaces the cached events with the fetched list and records which children each event
     * belongs to.
     */
    private static class InsertEventAsyncTask extends AsyncTask<Void, Void, Void> {
        private List<Event> events;
        private EventDao eventDao;
        private EventChildDao eventChildDao;
        private GetEventsAsyncTask task;
        private int year;
        private int month;

        public InsertEventAsyncTask(List<Event> events, EventDao eventDao, int year, int month, EventChildDao eventChildDao, GetEventsAsyncTask task) {
            this.events = events;
            this.eventDao = eventDao;
            this.eventChildDao = eventChildDao;
            this.task = task;
            this.year = year;
            this.month = month;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // deleteAll before insertAll means events cached from other months are removed too.
            // Any exception here is only logged, and the reread still runs afterwards.
            try {
                eventDao.deleteAll();
                eventDao.insertAll(events);
                for (Event event : events)
                    for (long id : event.getChildIds())
                        try {
                            // Example: event 7 with child ids 3 and 5 gives links (3, 7) and (5,
                            // 7). A failure on one link is ignored, so the remaining links are
                            // still written.
                            eventChildDao.insert(new EventChild(id, event.getId()));
                        } catch (Exception e) {
                        }

            } catch (Exception e) {
                Log.i("CHECK", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only reload if the user is still looking at the month that was fetched
            if (task != null && month == currentMonth)
                task.execute();
        }
    }

    /**
     * Writes the read state into the passed Event itself, so the caller's object changes too, and
     * then updates that row.
     */
    private static class SetEventReadAsyncTask extends AsyncTask<Void, Void, Void> {
        private Event event;
        private EventDao eventDao;
        private boolean read;

        public SetEventReadAsyncTask(Event event, EventDao eventDao, boolean read) {
            this.event = event;
            this.eventDao = eventDao;
            this.read = read;
        }

        @Override
        protected Void doInBackground(Void... params) {
            event.setRead(read);
            eventDao.update(event);
            return null;
        }
    }
}
