/*
 * Serves contacts from the local Room store and can refresh them by fetching the whole community
 * list again from the web service. The refresh reuses CommunityRepository.CommunityAsyncTask to
 * store communities and contacts, then chains a contact read so the caller receives the stored
 * result. Contacts are read for one community or, with id -1, for all.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;

import com.torrivex.principalplus.dao.CommunityDao;
import com.torrivex.principalplus.dao.ContactDao;
import com.torrivex.principalplus.models.Contact;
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

public class ContactRepository {
    private final CommunityDao communityDao;
    private final ContactDao contactDao;
    private NetworkResponse<List<Contact>> networkResponse;
    private final Webservice webservice;
    private final SharedPreferencesManager spm;


    @Inject
    public ContactRepository(@ApiClient.AuthClient OkHttpClient httpClient, Application app) {
        // The host is chosen once from IS_STAGING, as in CommunityRepository.
        spm = SharedPreferencesManager.getInstance(app);
        String baseUrl = "";
        boolean isStaging = spm.getBoolean("IS_STAGING", false);
        if (isStaging){
            baseUrl = "https://staging.api.example/";
        } else {
            baseUrl = "https://api.example/";
        }
        this.webservice = ApiClient.getRetrofit(baseUrl, httpClient).create(Webservice.class);
        d6RoomDatabase db = d6RoomDatabase.getDatabase(app);
        communityDao = db.communityDao();
        contactDao = db.contactDao();
    }


    /**
     * Delivers cached contacts first and, if refresh is set, again after the fetch is stored. The
     * cached read always ends progress, so with refresh the indicator is already off while the
     * network call is pending.
     */
    public void getContacts(NetworkResponse<List<Contact>> networkResponse, long communityId, boolean refresh) {
        this.networkResponse = networkResponse;
        networkResponse.progress(true);
        new GetContactsAsyncTask(contactDao, networkResponse, communityId).execute();
        if (refresh){
            refreshCommunities(true, communityId, networkResponse);
        }
    }


    public void refreshCommunities(boolean refresh, long communityId, NetworkResponse<List<Contact>> networkResponse) {
        if (refresh) {
            Callback<CommunityRepository.CommunityList> onCommunityResponse = new Callback<CommunityRepository.CommunityList>() {
                @Override
                public void onResponse(Call<CommunityRepository.CommunityList> call, Response<CommunityRepository.CommunityList> response) {
                    if (response.body() != null) {
                        // Storing replaces every community and prunes contacts missing from the
                        // response, not only those of the requested community; the chained read
                        // then delivers contacts for communityId.
                        new CommunityRepository.CommunityAsyncTask(spm, response.body().communities, communityDao, contactDao, new GetContactsAsyncTask(contactDao, networkResponse, communityId)).execute();
                    } else if (networkResponse != null) {
                        networkResponse.progress(false);
                        networkResponse.failure();
                    }
                }

                @Override
                public void onFailure(Call<CommunityRepository.CommunityList> call, Throwable t) {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            };
            webservice.getCommunities("Bearer " + spm.getString("ACCESS_TOKEN")).enqueue(onCommunityResponse);
        }
    }

    private static class GetContactsAsyncTask extends AsyncTask<Object, Void, List<Contact>>{
        private ContactDao contactDao;
        private NetworkResponse<List<Contact>> networkResponse;
        private long communityId;

        public GetContactsAsyncTask(ContactDao contactDao, NetworkResponse<List<Contact>> networkResponse, long communityId) {
            this.contactDao = contactDao;
            this.networkResponse = networkResponse;
            this.communityId = communityId;
        }

        @Override
        protected List<Contact> doInBackground(Object... objects) {
            // -1 selects every stored contact; any other value filters by community.
            if (communityId!=-1){
                return contactDao.getContactListByCommunity(communityId);
            } else {
                return contactDao.getContactList();
            }
        }

        @Override
        protected void onPostExecute(List<Contact> contacts) {
            super.onPostExecute(contacts);
            // A null networkResponse makes the read silent, so delivery is skipped with no
            // listener.
            if (networkResponse!=null){
                networkResponse.progress(false);
                networkResponse.success(contacts);
            }
        }
    }
}
