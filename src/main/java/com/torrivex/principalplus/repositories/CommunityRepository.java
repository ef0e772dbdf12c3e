/*
 * Keeps the local Room copy of the user's communities, their contacts and a paged community
 * subscription list in step with the web service, and reports results through NetworkResponse
 * callbacks. Most reads follow one pattern: a background task delivers what is cached, a Retrofit
 * call fetches fresh data with the stored access token as a Bearer header, a store task writes it,
 * and a newly built read task delivers the stored result again, so success can fire twice per
 * request. Tasks start with AsyncTask.execute, so they share its serial executor and run one after
 * another. The community store step also prunes rows the server no longer returns and saves
 * advert-targeting data to shared preferences.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.dao.ChildDao;
import com.torrivex.principalplus.dao.CommunityDao;
import com.torrivex.principalplus.dao.CommunitySubscriptionDao;
import com.torrivex.principalplus.dao.ContactDao;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.CommunitySubscription;
import com.torrivex.principalplus.models.Contact;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityRepository {

    private final CommunityDao communityDao;
    private final Webservice webservice;
    /**
     * Preferences hold both the staging flag read at construction and the access token read on
     * every request.
     */
    private final SharedPreferencesManager spm;
    private final ContactDao contactDao;
    private final CommunitySubscriptionDao communitySubscriptionDao;
    private final ChildDao childDao;

    @Inject
    public CommunityRepository(@ApiClient.AuthClient OkHttpClient httpClient, Application app) {
        spm = SharedPreferencesManager.getInstance(app);
        String baseUrl = "";
        // The host is picked once here, so changing IS_STAGING later affects only repositories
        // built afterwards.
        boolean isStaging = spm.getBoolean("IS_STAGING", false);
        if (isStaging){
            baseUrl = "https://staging.api.example/";
        } else {
            baseUrl = "https://api.example/";
        }
        // Every call in this class goes through this one Webservice, bound to the injected
        // authenticated client.
        this.webservice = ApiClient.getRetrofit(baseUrl, httpClient).create(Webservice.class);
        d6RoomDatabase db = d6RoomDatabase.getDatabase(app);
        communityDao = db.communityDao();
        contactDao = db.contactDao();
        communitySubscriptionDao = db.communitySubscriptionDao();
        childDao = db.childDao();


    }

    /**
     * Starts the optional network refresh, then delivers the cached list. The cached read gets
     * refresh as its flag, so with refresh true it leaves progress on for the pending call and the
     * read chained after storing turns it off; with refresh false only the cached list is
     * delivered and progress ends with it.
     */
    public void getCommunities(boolean refresh, NetworkResponse<List<Community>> networkResponse) {
        refreshCommunities(refresh, networkResponse);
        networkResponse.progress(true);
        new GetCommunityAsyncTask(communityDao, networkResponse, refresh).execute();
    }

    /**
     * Does nothing unless refresh is true, which lets getCommunities call it unconditionally.
     */
    public void refreshCommunities(boolean refresh, NetworkResponse<List<Community>> networkResponse) {
        if (refresh) {
            Callback<CommunityList> onCommunityResponse = new Callback<CommunityList>() {
                @Override
                public void onResponse(Call<CommunityList> call, Response<CommunityList> response) {
                    if (response.body() != null) {
                        // Stores the response, then runs a newly built read with refresh false
                        // that ends progress and delivers the stored list; a new task is needed
                        // because an AsyncTask instance can run only once.
                        new CommunityAsyncTask(spm, response.body().communities, communityDao, contactDao, new GetCommunityAsyncTask(communityDao, networkResponse, false)).execute();
                    } else {
                        // An empty body only hides progress; no failure is reported and the cached
                        // list already delivered stands.
                        networkResponse.progress(false);
                    }

                }

                @Override
                public void onFailure(Call<CommunityList> call, Throwable t) {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            };
            // The token is read at call time, so whatever token is in preferences now is the one
            // sent.
            webservice.getCommunities("Bearer " + spm.getString("ACCESS_TOKEN")).enqueue(onCommunityResponse);
        }
    }

    /**
     * These getters hand back Room LiveData straight from the DAO; observers are re-notified when
     * the queried tables change, including after the store and delete tasks below.
     */
    public LiveData<Community> getCommunityById(long communityId) {
        return communityDao.getCommunityById(communityId);
    }

    public LiveData<Integer> getAdsEnabledCommunityCount() {
        return communityDao.getAdsEnabledCommunityCount();
    }

    public LiveData<Integer> getRidesEnabledCommunityCount() {
        return communityDao.getRidesEnabledCommunityCount();
    }

    public LiveData<Integer> getFinanceEnabledCommunityCount() {
        return communityDao.getFinanceEnabledCommunityCount();
    }

    public LiveData<Integer> getEnquiriesEnabledCommunityCount() {
        return communityDao.getEnquiriesEnabledCommunityCount();
    }

    public LiveData<Integer> getCashlessEnabledCommunityCount() {
        return communityDao.getCashlessEnabledCommunityCount();
    }

    public LiveData<Integer> getZACommunityCount() {
        return communityDao.getZACommunityCount();
    }

    public LiveData<List<Community>> getCommunitiesForEnquiries() {
        return communityDao.getCommunitiesForEnquiries();
    }

    public LiveData<List<Community>> getCommunitiesForFinances() {
        return communityDao.getCommunitiesForFinances();
    }

    /**
     * Delivers cached subscriptions matching search, then fetches one page and delivers again.
     * search must not be null; an empty string means no filter and picks the endpoint overload
     * without a search parameter. Only page 1 clears the table before inserting, so fetching pages
     * 1 then 2 leaves the rows of both pages stored.
     */
    public void getCommunitySubscriptionList(String search,
                                             int page,
                                             int pageSize,
                                             NetworkResponse<List<CommunitySubscription>> networkResponse) {
        // refresh true here keeps progress on for the network call that follows.
        new GetCommunitySubscriptionAsyncTask(communitySubscriptionDao, networkResponse, true, search).execute();
        networkResponse.progress(true);

        Callback<CommunitySubscriptionList> subscriptionCallback = new Callback<CommunitySubscriptionList>() {
            @Override
            public void onResponse(Call<CommunitySubscriptionList> call, Response<CommunitySubscriptionList> response) {
                // Progress ends as soon as any response arrives; the chained read with refresh
                // false turns it off again after storing.
                networkResponse.progress(false);
                // Only exactly 200 with a body counts; any other code, even another 2xx, reports
                // failure while the earlier cached delivery stays.
                if (response.body() != null && response.code() == 200) {
                    new InsertCommunitySubscriptionsAsyncTask(page == 1, response.body().communities,
                            communitySubscriptionDao, new GetCommunitySubscriptionAsyncTask(communitySubscriptionDao, networkResponse, false, search)).execute();
                } else {
                    networkResponse.failure();
                }
            }

            @Override
            public void onFailure(Call<CommunitySubscriptionList> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        };
        if (!search.isEmpty()) {
            webservice.getCommunitySubscriptions("Bearer " + spm.getString("ACCESS_TOKEN"), search, page, pageSize).enqueue(subscriptionCallback);

        } else {
            webservice.getCommunitySubscriptions("Bearer " + spm.getString("ACCESS_TOKEN"), page, pageSize).enqueue(subscriptionCallback);
        }
    }

    /**
     * Follows or unfollows one community: the body lists a single id, and the action string is
     * connect when connected is true, otherwise disconnect. Server errors also come back through
     * success inside a ServerResponse; failure is reported only when the call itself fails.
     */
    public void subscribeCommunity(long communityId,
                                   boolean connected,
                                   NetworkResponse<ServerResponse> networkResponse) {
        CommunitySubscriptionObject communitySubscriptionObject = new CommunitySubscriptionObject();
        communitySubscriptionObject.communities = new ArrayList<SubscriptionIds>();
        communitySubscriptionObject.communities.add(new SubscriptionIds(communityId));
        networkResponse.progress(true);
        webservice.subscribeToCommunity("Bearer " + spm.getString("ACCESS_TOKEN"), communitySubscriptionObject, (connected ? "connect" : "disconnect")).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                networkResponse.progress(false);
                // Both 200 and 201 are treated as success.
                if (response.code() == 200 || response.code() == 201) {
                    // An unfollowed community and its learners are no longer stored, queued before
                    // any refresh stores the communities (both run on AsyncTask's serial executor).
                    if (!connected) AsyncTask.execute(() -> {
                        childDao.deleteByCommunity(communityId);
                        communityDao.deleteById(communityId);
                    });
                    networkResponse.success(new ServerResponse(null, response.code(), false));
                } else {
                    try {
                        // Error bodies are read as JSON with error and error_description strings,
                        // which are passed on with the status code.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        networkResponse.success(new ServerResponse(jObjError.getString("error"), jObjError.getString("error_description"), response.code(), false));

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // If the body cannot be read or lacks those keys, only the status code is
                        // passed on.
                        networkResponse.success(new ServerResponse(null, response.code(), false));
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }


    /**
     * Reads subscriptions from Room off the main thread and delivers them on it. refresh true
     * means a network call is still pending, so progress is left on.
     */
    private static class GetCommunitySubscriptionAsyncTask extends AsyncTask<Void, Void, List<CommunitySubscription>> {
        private CommunitySubscriptionDao subscriptionDao;
        private NetworkResponse<List<CommunitySubscription>> networkResponse;
        private boolean refresh;
        private String search;

        public GetCommunitySubscriptionAsyncTask(CommunitySubscriptionDao subscriptionDao, NetworkResponse<List<CommunitySubscription>> networkResponse, boolean refresh, String search) {
            this.subscriptionDao = subscriptionDao;
            this.networkResponse = networkResponse;
            this.refresh = refresh;
            this.search = search;
        }

        @Override
        protected List<CommunitySubscription> doInBackground(Void... voids) {
            if (search.isEmpty()) {
                return subscriptionDao.getCommunityList();
            } else {
                // The search text is wrapped in %, SQL LIKE's any-run wildcard, for a contains
                // match: "ab" becomes "%ab%".
                return subscriptionDao.getCommunityList("%" + search + "%");
            }
        }

        @Override
        protected void onPostExecute(List<CommunitySubscription> communitySubscriptions) {
            super.onPostExecute(communitySubscriptions);
            if (!refresh) networkResponse.progress(false);
            networkResponse.success(communitySubscriptions);
        }
    }

    /**
     * Writes one fetched page, optionally clearing the table first, then starts the given read
     * task so the caller sees the stored result.
     */
    private static class InsertCommunitySubscriptionsAsyncTask extends AsyncTask<Void, Void, Void> {

        private List<CommunitySubscription> subscriptions;
        private CommunitySubscriptionDao communitySubscriptionDao;
        private GetCommunitySubscriptionAsyncTask task;
        private boolean deleteAll;


        public InsertCommunitySubscriptionsAsyncTask(boolean deleteAll, List<CommunitySubscription> subscriptions, CommunitySubscriptionDao communitySubscriptionDao, GetCommunitySubscriptionAsyncTask task) {
            this.subscriptions = subscriptions;
            this.communitySubscriptionDao = communitySubscriptionDao;
            this.task = task;
            this.deleteAll = deleteAll;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Clearing before the first page drops subscriptions the server no longer returns.
            if (deleteAll) communitySubscriptionDao.nukeTable();
            communitySubscriptionDao.insertAll(subscriptions);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Runs on the main thread once the write has finished, so the read cannot see a
            // half-written page.
            task.execute();
        }
    }

    /**
     * Reads the full cached community list; the refresh flag decides only whether progress is
     * turned off before delivery.
     */
    private static class GetCommunityAsyncTask extends AsyncTask<Object, Void, List<Community>> {
        private CommunityDao communityDao;
        private NetworkResponse<List<Community>> networkResponse;
        private boolean refresh;

        public GetCommunityAsyncTask(CommunityDao communityDao, NetworkResponse<List<Community>> networkResponse, boolean refresh) {
            this.communityDao = communityDao;
            this.networkResponse = networkResponse;
            this.refresh = refresh;
        }

        @Override
        protected List<Community> doInBackground(Object... objects) {
            return communityDao.getCommunityList();
        }

        @Override
        protected void onPostExecute(List<Community> communities) {
            super.onPostExecute(communities);
            if (!refresh) networkResponse.progress(false);
            networkResponse.success(communities);
        }
    }


    /**
     * Public and static so ContactRepository can reuse the same store step with its own follow-up;
     * task may be any AsyncTask and is executed once storing is done.
     */
    public static class CommunityAsyncTask extends AsyncTask<Void, Void, Void> {

        private List<Community> communities;
        private CommunityDao communityDao;
        private ContactDao contactDao;
        private AsyncTask task;
        private SharedPreferencesManager spm;


        public CommunityAsyncTask(SharedPreferencesManager pm, List<Community> communities, CommunityDao communityDao, ContactDao contactDao, AsyncTask task) {
            this.communities = communities;
            this.communityDao = communityDao;
            this.contactDao = contactDao;
            this.task = task;
            this.spm = pm;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Ids of every community and contact in this response are collected so that all other
            // rows can be deleted after the loop.
            List<Long> communityList = new ArrayList<>();
            List<String> adList = new ArrayList<>();
            List<Community> adCommunities = new ArrayList<>();
            boolean adEnabled = false;
            List<Long> contactList = new ArrayList<Long>();
            for (Community c : communities) {
                communityList.add(c.getCommunityId());
                // Targeting keywords built from the community's details
                JSONObject keywords = new JSONObject();
                try {
                    // Each keyword is added only when its value is non-null and non-empty, so
                    // missing details leave the key out instead of storing blanks.
                    if (c.getCountryCode() != null && !c.getCountryCode().equals("")) {
                        keywords.put("school_country_code", c.getCountryCode());
                    }
                    if (c.getProvince() != null && !c.getProvince().equals("")) {
                        keywords.put("school_province", c.getProvince());
                    }
                    if (c.getLowestGrade() != null && !c.getLowestGrade().equals("")) {
                        keywords.put("lowest_grade", c.getLowestGrade());
                    }
                    if (c.getHighestGrade() != null && !c.getHighestGrade().equals("")) {
                        keywords.put("highest_grade", c.getHighestGrade());
                    }
                    if (c.getTuitionLanguages() != null && !c.getTuitionLanguages().equals("")) {
                        List<String> languages = c.getTuitionLanguages();
                        String languageFound = "";
                        // Each non-empty language adds a flag key with its lower-cased name and is
                        // appended to a comma-joined list, with no comma after the last index. For
                        // ["English","Zulu"] this gives school_language_english=1,
                        // school_language_zulu=1 and "English,Zulu".
                        for (int i = 0; i < languages.size(); i++) {
                            if (languages.get(i).equals("")) continue;
                            keywords.put("school_language_" + languages.get(i).toLowerCase(), 1);
                            languageFound += languages.get(i);
                            if (i == languages.size() - 1) continue;
                            languageFound += ",";
                        }
                        if(!languageFound.equals("")){
                            keywords.put("school_languages_commad ", languageFound);
                        }
                    }
                    // school_id is set for every community, as a string.
                    keywords.put("school_id", String.valueOf(Math.round(c.getCommunityId())));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Keywords are attached before the community is stored and before advert
                // communities are serialised below.
                c.setCustomKeywords(keywords);
                // A single advertising community is enough to make adEnabled true.
                if (c.isShowAdvert()) {
                    adList.add(String.valueOf(c.getCommunityId()));
                    adCommunities.add(c);
                    adEnabled = true;
                }
                // Insert first; a constraint failure means the row already exists, so it is
                // updated instead.
                try{
                    communityDao.insert(c);
                }catch (SQLiteConstraintException ex){
                    communityDao.update(c);

                }
                List<Contact> contacts = c.getContacts();
                for (Contact contact : contacts) {
                    contactList.add(contact.getId());
                    // Each contact is tied to the community it arrived under.
                    contact.setCommunityId(c.getCommunityId());
                    Contact contactFromDatabase = contactDao.getContactById(contact.getId());
                    // An existing contact keeps its stored new flag across refreshes; only
                    // contacts not seen before are marked new.
                    if (contactFromDatabase!=null) {
                        contact.setNew(contactFromDatabase.isNew());
                        contactDao.update(contact);
                    } else {
                        contact.setNew(true);
                        contactDao.insert(contact);

                    }
                }
            }

            // Saves whether any community shows adverts, the ids of those communities joined by
            // commas (e.g. "12,34"), and those communities as Gson JSON.
            spm.set("ALL_SUPPORT_ADS", adEnabled);
            String ids = TextUtils.join(",", adList);
            spm.set("COMMUNITY_ID_LIST", ids);
            Gson gson = new Gson();
            String listJson = gson.toJson(adCommunities);
            spm.set("COMMUNITY_LIST", listJson);
            // Pruning runs last, after every received community and contact is written, and
            // removes rows absent from this response.
            communityDao.deleteNotInList(communityList);
            contactDao.deleteAllNotIn(contactList);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The follow-up task starts on the main thread once storing is complete.
            task.execute();
        }
    }

    /**
     * Response wrapper: communities arrive under the JSON key results; the field is public because
     * ContactRepository reads it.
     */
    public class CommunityList {
        @SerializedName("results")
        public List<Community> communities;
    }

    /**
     * Subscription page wrapper, also read from the key results.
     */
    public class CommunitySubscriptionList {
        @SerializedName("results")
        private List<CommunitySubscription> communities;
    }

    /**
     * Request body for subscribeCommunity: a communities array of id objects.
     */
    public class CommunitySubscriptionObject {
        @SerializedName("communities")
        private List<SubscriptionIds> communities;
    }

    /**
     * One entry of that array; with no annotation, Gson writes the field under its own name, id.
     */
    public class SubscriptionIds {
        long id;

        public SubscriptionIds(long id) {
            this.id = id;
        }
    }
}
