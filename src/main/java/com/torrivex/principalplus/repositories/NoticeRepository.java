/*
 * Keeps a local Room cache of notices in step with the notices web service and reports results
 * through a NetworkResponse callback. getNotices first posts the cached list, then refreshNotices
 * either fetches the next page from a stored "more" URL or reloads the first page, clearing the
 * notice table first. Each successful fetch runs InsertNoticesAsyncTask, which saves attached
 * resources, events and feed responses and then runs a GetNoticesAsyncTask to post the re-read
 * list. The refresh callbacks report through the callback stored by the latest getNotices call.
 * Read flags and answers to feed responses are sent to the server and then written locally.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.dao.AccountStatementDao;
import com.torrivex.principalplus.dao.EventDao;
import com.torrivex.principalplus.dao.FeedResponseDao;
import com.torrivex.principalplus.dao.NoticeDao;
import com.torrivex.principalplus.dao.ResourceDao;
import com.torrivex.principalplus.models.Attachment;
import com.torrivex.principalplus.models.Event;
import com.torrivex.principalplus.models.FeedResponse;
import com.torrivex.principalplus.models.Notice;
import com.torrivex.principalplus.models.Resource;
import com.torrivex.principalplus.models.ResponseObject;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NoticeRepository {

    private NoticeDao noticeDao;
    private ResourceDao resourceDao;
    private EventDao eventDao;
    private AccountStatementDao accountStatementDao;

    /**
     * Set by getNotices and read by the refresh callbacks and the GetNoticesAsyncTask they build,
     * so every later result goes to the caller of the most recent getNotices.
     */
    private NetworkResponse<List<Notice>> networkResponse;

    private Webservice webservice;
    private SharedPreferencesManager spm;

    private Application application;

    /**
     * Collects every LiveData handed out by sendNoticeResponse; entries are added but never
     * removed in this class.
     */
    private List<MutableLiveData<ServerResponse>> noticeResponses;

    @Inject
    public NoticeRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = SharedPreferencesManager.getInstance(application);

        // The "IS_STAGING" preference picks the staging or the live base URL; it is read once
        // here, so a change only takes effect for a new repository.
        String baseUrl = spm.getBoolean("IS_STAGING", false) ? "https://staging.api.example/" : "https://api.example/";
        Retrofit retrofit = ApiClient.getRetrofit(baseUrl, client);
        webservice = retrofit.create(Webservice.class);

        d6RoomDatabase db = d6RoomDatabase.getDatabase(application.getApplicationContext());
        noticeDao = db.noticeDao();
        resourceDao = db.resourceDao();
        eventDao = db.eventDao();
        accountStatementDao = db.accountStatementDao();

        noticeResponses = new ArrayList<>();

        this.application = application;
    }

    /**
     * Turns progress on, then queues a read of the cached list so the caller sees stored notices
     * at once, then starts the network refresh. When refresh is false only the cached list is
     * delivered.
     */
    public void getNotices(boolean refresh, String moreUrl, NetworkResponse<List<Notice>> networkResponse, long communityId, long childId, String search) {
        this.networkResponse = networkResponse;
        networkResponse.progress(true);

        (new GetNoticesAsyncTask(noticeDao, networkResponse, communityId, childId)).execute();
        refreshNotices(refresh, moreUrl, communityId, childId, search);
    }

    public LiveData<List<FeedResponse>> getNoticeResponses(long noticeId) {
        return d6RoomDatabase.getDatabase(application).feedResponseDao().getNoticeFeeds(noticeId);
    }

    /**
     * A non-empty moreUrl fetches the next page and adds it to the cache; an empty one fetches the
     * first page and replaces the cache. moreUrl must not be null, and search must not be null
     * when moreUrl is empty.
     */
    public void refreshNotices(boolean refresh, String moreUrl, final long communityId, final long childId, String search) {
        if (refresh) {
            if (!moreUrl.equals("")) {
                Call<NoticeResponse> call = webservice.getMoreNotices("Bearer " + spm.getString("ACCESS_TOKEN"), moreUrl);

                call.enqueue(new Callback<NoticeResponse>() {
                    @Override
                    public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                        NoticeResponse noticeResponse = response.body();

                        networkResponse.progress(false);

                        if (noticeResponse != null && response.code() == 200) {
                            // A null "more" leaves the stored MORE_URL unchanged on this path.
                            if (noticeResponse.more != null) {
                                spm.set("MORE_URL", noticeResponse.more);
                            }

                            FeedResponseDao feedResponseDao = d6RoomDatabase.getDatabase(application).feedResponseDao();
                            // The insert task runs the GetNoticesAsyncTask from its onPostExecute,
                            // so the list is re-read only after every row of this page is saved.
                            NoticeRepository.InsertNoticesAsyncTask insertNoticesAsyncTask = new NoticeRepository.InsertNoticesAsyncTask(noticeResponse.notices, noticeDao, resourceDao, eventDao, feedResponseDao, accountStatementDao, new NoticeRepository.GetNoticesAsyncTask(noticeDao, networkResponse, communityId, childId));
                            insertNoticesAsyncTask.execute();
                        } else {
                            // An empty body or any status other than 200 ends in failure() with no
                            // message.
                            networkResponse.failure();
                        }
                    }

                    @Override
                    public void onFailure(Call<NoticeResponse> call, Throwable t) {
                        networkResponse.progress(false);
                        networkResponse.failure();
                    }
                });
            } else {
                // An id of -1 means no filter and is sent as 0; for example communityId 12 and
                // childId -1 give "/12/0".
                String communityUrlPath = "/0";
                String childUrlPath = "/0";

                if (communityId != -1) {
                    communityUrlPath = "/" + String.valueOf(communityId);
                }

                if (childId != -1) {
                    childUrlPath = "/" + String.valueOf(childId);
                }

                String urlPath = communityUrlPath + childUrlPath;

                String searchString = null;
                try {
                    // URLEncoder encodes in form style, turning spaces into "+", which the next
                    // step turns into "%20" for use in a path; "field trip" becomes
                    // "/field%20trip". A literal "+" in the search is already encoded as "%2B", so
                    // it is not affected.
                    if (!search.isEmpty()) {
                        searchString = "/" + URLEncoder.encode(search, "UTF-8");
                    } else {
                        searchString = "";
                    }

                    searchString = searchString.replace("+", "%20");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Call<NoticeResponse> call = webservice.getNotices("Bearer " + spm.getString("ACCESS_TOKEN"), urlPath, searchString);

                call.enqueue(new Callback<NoticeResponse>() {
                    @Override
                    public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                        NoticeResponse noticeResponse = response.body();
                        networkResponse.progress(false);
                        if (noticeResponse != null && response.code() == 200) {
                            // execute() queues tasks on AsyncTask's serial executor, so the table
                            // is cleared before the insert task queued below runs.
                            NoticeRepository.DeleteNoticesAsyncTask deleteNoticesAsyncTask = new NoticeRepository.DeleteNoticesAsyncTask(noticeDao);
                            deleteNoticesAsyncTask.execute();

                            if (noticeResponse.more != null) {
                                spm.set("MORE_URL", noticeResponse.more);
                            } else {
                                // An empty MORE_URL is the value refreshNotices treats as "load
                                // the first page".
                                spm.set("MORE_URL", "");
                            }

                            FeedResponseDao feedResponseDao = d6RoomDatabase.getDatabase(application).feedResponseDao();
                            NoticeRepository.InsertNoticesAsyncTask insertNoticesAsyncTask = new NoticeRepository.InsertNoticesAsyncTask(noticeResponse.notices, noticeDao, resourceDao, eventDao, feedResponseDao, accountStatementDao, new NoticeRepository.GetNoticesAsyncTask(noticeDao, networkResponse, communityId, childId));
                            insertNoticesAsyncTask.execute();
                        } else {
                            try {
                                // The error body is expected to be JSON with an
                                // "error_description" key; if it is not JSON or the key is
                                // missing, failure() is called with no message.
                                JSONObject jsonResponse = new JSONObject(response.errorBody().string());
                                networkResponse.failure(jsonResponse.getString("error_description"));
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                networkResponse.failure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NoticeResponse> call, Throwable t) {
                        networkResponse.progress(false);
                        networkResponse.failure();
                    }
                });
            }
        }
    }

    public LiveData<Notice> getNoticeById(long noticeId) {
        return noticeDao.findNoticeById(noticeId);
    }

    /**
     * The local row is updated after any response, including error codes, and also after a
     * transport failure, so the stored read state always follows the user's action.
     */
    public void setNoticeRead(final Notice notice, final boolean read) {
        Call<Void> call = webservice.setNoticeRead("Bearer " + spm.getString("ACCESS_TOKEN"), notice.getId(), read ? "read" : "unread");

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                (new SetNoticeReadAsyncTask(notice, noticeDao, read)).execute();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                (new SetNoticeReadAsyncTask(notice, noticeDao, read)).execute();
            }
        });
    }

    /**
     * Returns a LiveData that starts with code -1 and a true flag and is replaced once the call
     * ends. type chooses the payload class: "boolean", "radio", "file", and anything else as text;
     * a null answer sends an empty value of that shape.
     */
    public LiveData<ServerResponse> sendNoticeResponse(String nonce, final FeedResponse feedResponse, String type) {
        final MutableLiveData<ServerResponse> sendNoticeResponse = new MutableLiveData<>();
        sendNoticeResponse.setValue(new ServerResponse("", -1, true));
        noticeResponses.add(sendNoticeResponse);

        ResponseObject responseObject = feedResponse.getResponse();

        NoticeResponseObject noticeResponseObject;

        switch (type) {
            case "boolean":
                // An unanswered boolean question is sent with an empty string option instead of
                // false.
                noticeResponseObject = responseObject == null ? new EmptyBooleanResponseObject(nonce, "") : new BooleanResponseObject(nonce, responseObject.isAnswer());
                break;
            case "radio":
                noticeResponseObject = responseObject == null ? new RadioResponseObject(nonce, new int[0]) : new RadioResponseObject(nonce, responseObject.getOptions());
                break;
            case "file":
                noticeResponseObject = responseObject == null ? new FileResponseObject(nonce, null) : new FileResponseObject(nonce, responseObject.getImgUrl());
                break;
            default:
                noticeResponseObject = responseObject == null ? new TextResponseObject(nonce, "") : new TextResponseObject(nonce, responseObject.getBody());
        }

        Call<Void> call = webservice.sendNoticeResponse("Bearer " + spm.getString("ACCESS_TOKEN"), feedResponse.getId(), type, noticeResponseObject);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                FeedResponseDao feedResponseDao = d6RoomDatabase.getDatabase(application).feedResponseDao();
                new NoticeRepository.UpdateFeedResponseAsyncTask(feedResponse, feedResponseDao).execute();
                // Any HTTP response, including an error code, updates the local feed response and
                // posts the server's message and code; only a transport failure below posts 500
                // and leaves the database untouched.
                sendNoticeResponse.setValue(new ServerResponse(response.message(), response.code(), false));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                sendNoticeResponse.setValue(new ServerResponse("", 500, false));
            }
        });

        // The last list element is the LiveData added at the start of this call.
        return noticeResponses.get(noticeResponses.size() - 1);
    }

    /**
     * Clears only the notice table; resources, events and feed responses saved with notices are
     * left in place.
     */
    public void deleteAll() {
        DeleteNoticesAsyncTask deleteNoticesAsyncTask = new DeleteNoticesAsyncTask(noticeDao);
        deleteNoticesAsyncTask.execute();
    }

    /**
     * Payload for an answered "boolean" question; the subclasses below differ only in the field
     * sent next to the nonce.
     */
    public class BooleanResponseObject extends NoticeResponseObject {
        private boolean option;

        public BooleanResponseObject(String nonce, boolean option) {
            super(nonce);
            this.option = option;
        }

        public boolean isOption() {
            return option;
        }

        public void setOption(boolean option) {
            this.option = option;
        }
    }

    /**
     * Same shape as BooleanResponseObject but with a String option, used when no answer exists so
     * the option is sent as a string.
     */
    public class EmptyBooleanResponseObject extends NoticeResponseObject {
        private String option;

        public EmptyBooleanResponseObject(String nonce, String option) {
            super(nonce);
            this.option = option;
        }

        /**
         * Returns the String option despite the boolean-style name.
         */
        public String isOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }
    }

    /**
     * Payload for a "radio" question; selected holds the chosen option values and is an empty
     * array when unanswered.
     */
    public class RadioResponseObject extends NoticeResponseObject {
        private int[] selected;

        public RadioResponseObject(String nonce, int[] selected) {
            super(nonce);
            this.selected = selected;
        }

        public int[] getOptions() {
            return selected;
        }

        public void setOptions(int[] selected) {
            this.selected = selected;
        }
    }

    /**
     * Payload for a "file" question; file holds the image URL and is null when unanswered.
     */
    public class FileResponseObject extends NoticeResponseObject {
        private String file;

        public FileResponseObject(String nonce, String file) {
            super(nonce);
            this.file = file;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }
    }

    public class TextResponseObject extends NoticeResponseObject {
        private String body;

        public TextResponseObject(String nonce, String body) {
            super(nonce);
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String notes) {
            this.body = notes;
        }
    }

    /**
     * Base for every response payload; carries the nonce passed to sendNoticeResponse.
     */
    private static class NoticeResponseObject {
        private String nonce;

        public NoticeResponseObject(String nonce) {
            this.nonce = nonce;
        }
    }

    /**
     * Writes the answered feed response back to the local table on a background thread.
     */
    private static class UpdateFeedResponseAsyncTask extends AsyncTask<Void, Void, Void> {
        private FeedResponseDao feedResponseDao;
        private FeedResponse feedResponse;

        public UpdateFeedResponseAsyncTask(FeedResponse feedResponse, FeedResponseDao feedResponseDao) {
            this.feedResponseDao = feedResponseDao;
            this.feedResponse = feedResponse;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            feedResponseDao.updateFeed(this.feedResponse);
            return null;
        }
    }

    private static class SetNoticeReadAsyncTask extends AsyncTask<Void, Void, Void> {
        private Notice notice;
        private NoticeDao noticeDao;
        private boolean read;

        public SetNoticeReadAsyncTask(Notice notice, NoticeDao noticeDao, boolean read) {
            this.notice = notice;
            this.noticeDao = noticeDao;
            this.read = read;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Changes the passed Notice object itself, so the caller's instance also shows the new
            // read state.
            notice.setRead(read);
            noticeDao.updateNotice(notice);

            return null;
        }
    }

    /**
     * Saves one page of notices and their linked rows, then runs the chained GetNoticesAsyncTask
     * on the main thread.
     */
    private static class InsertNoticesAsyncTask extends AsyncTask<Void, Void, Void> {
        private NoticeDao noticeDao;
        private ResourceDao resourceDao;
        private EventDao eventDao;
        private FeedResponseDao feedResponseDao;
        private AccountStatementDao accountStatementDao;
        private List<Notice> notices;

        private GetNoticesAsyncTask task;

        public InsertNoticesAsyncTask(List<Notice> notices, NoticeDao noticeDao, ResourceDao resourceDao, EventDao eventDao, FeedResponseDao feedResponseDao, AccountStatementDao accountStatementDao, GetNoticesAsyncTask task) {
            this.notices = notices;
            this.noticeDao = noticeDao;
            this.resourceDao = resourceDao;
            this.eventDao = eventDao;
            this.feedResponseDao = feedResponseDao;
            this.accountStatementDao = accountStatementDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < notices.size(); i++) {
                Notice notice = notices.get(i);

                if (notice.getResource() != null) {
                    Resource resource = notice.getResource();
                    // Each attachment's location is set to its remote URL.
                    for (Attachment attachment : resource.getAttachments()) {
                        attachment.setLocation(attachment.getUrl());
                    }
                    // The server's resource id becomes the stored resource key and the notice's
                    // link to it; the event block below does the same for events.
                    notice.setResourceId(resource.getResourceId());
                    resource.setId(resource.getResourceId());
                    // Insert errors are swallowed so one failing row does not stop the rest of the
                    // page.
                    try {
                        resourceDao.insert(resource);
                    } catch (Exception e) {
                    }
                }

                if (notice.getEvent() != null) {
                    Event event = notice.getEvent();
                    notice.setEventId(event.getEventId());
                    event.setId(event.getEventId());
                    try {
                        eventDao.insert(event);
                    } catch (Exception e) {
                    }
                }

                // -1 marks a notice with no payment; a payment overwrites it with its own id,
                // amount and record type.
                notice.setPaymentId(-1);
                if (notice.getPayment() != null) {
                    Notice.Payment payment = notice.getPayment();
                    notice.setAmount(payment.getAmount());
                    notice.setPaymentId(payment.getId());
                    notice.setPaymentType(payment.getPaymentRecordType());
                }

                // Stored on the notice so readers can tell whether answers exist without querying
                // the feed response table.
                boolean hasFeedResponses = notice.getFeedResponses() != null && notice.getFeedResponses().size() > 0;

                notice.setHasFeedResponses(hasFeedResponses);
                try {
                    noticeDao.insert(notice);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (hasFeedResponses) {
                    for (FeedResponse feedResponse : notice.getFeedResponses()) {
                        // Each feed response is linked to its notice's id before being saved.
                        feedResponse.setNoticeId(notice.getId());
                    }

                    try {
                        feedResponseDao.insertAll(notice.getFeedResponses());
                    } catch (Exception e) {
                    }

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (task != null) {
                task.execute();
            }
        }
    }

    /**
     * A childId other than -1 takes precedence over communityId; for example communityId 5 and
     * childId 9 read by child 9 only, and both -1 read every notice.
     */
    public static class GetNoticesAsyncTask extends android.os.AsyncTask<Void, Void, List<Notice>> {
        private NoticeDao noticeDao;
        private NetworkResponse<List<Notice>> networkResponse;
        private long communityId;
        private long childId;

        public GetNoticesAsyncTask(NoticeDao noticeDao, NetworkResponse<List<Notice>> networkResponse, long communityId, long childId) {
            this.noticeDao = noticeDao;
            this.networkResponse = networkResponse;
            this.communityId = communityId;
            this.childId = childId;
        }

        @Override
        protected List<Notice> doInBackground(Void... voids) {
            List<Notice> noticeResults;

            if (childId != -1) {
                noticeResults = noticeDao.getNoticeListByChild(childId);
            } else if (communityId != -1) {
                noticeResults = noticeDao.getNoticeListByCommunity(communityId);
            } else {
                noticeResults = noticeDao.getNoticeList();
            }

            return noticeResults;
        }

        @Override
        protected void onPostExecute(List<Notice> notices) {
            super.onPostExecute(notices);
            if (this.networkResponse != null) {
                // Runs on the main thread and delivers the list through success(); progress is
                // switched off only by the network callbacks.
                this.networkResponse.success(notices);
            }
        }
    }

    /**
     * Body of a notice page: "results" holds the notices and "more" the next-page URL, null when
     * none is given.
     */
    public class NoticeResponse {
        @SerializedName("results")
        public List<Notice> notices;

        @SerializedName("more")
        private String more;
    }

    /**
     * Removes every notice row via nukeTable on a background thread.
     */
    private static class DeleteNoticesAsyncTask extends android.os.AsyncTask<Void, Void, Void> {
        private NoticeDao noticeDao;

        public DeleteNoticesAsyncTask(NoticeDao noticeDao) {
            this.noticeDao = noticeDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            noticeDao.nukeTable();
            return null;
        }
    }
}
