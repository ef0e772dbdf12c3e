/*
 * Keeps the local children table in step with the backend and sends changes about children to it.
 * getChildren returns the DAO's LiveData at once; when asked, it also fetches the server list,
 * upserts each child, then passes the received ids to deleteNotInList. updateChild, removeChild,
 * addChild and connectToken each turn progress on, send a bearer-authenticated request and report
 * through a NetworkResponse. updateChild also saves the returned avatar locally, while addChild
 * and connectToken store fields from the reply in shared preferences. The nested Gson classes
 * define the request and reply shapes.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.dao.ChildDao;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.ChildWithCommunity;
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
import retrofit2.Retrofit;

public class ChildRepository {
    private final Webservice webservice;
    private final ChildDao childDao;
    private final SharedPreferencesManager spm;

    @Inject
    public ChildRepository(@ApiClient.AuthClient OkHttpClient client, Application application){
        spm = SharedPreferencesManager.getInstance(application);
        // The base URL is fixed here from IS_STAGING; the access token, by contrast, is read again
        // for every request.
        Retrofit retrofit = ApiClient.getRetrofit(spm.getBoolean("IS_STAGING", false)? "https://staging.backend.example/" : "https://backend.example/", client);
        webservice = retrofit.create(Webservice.class);

        d6RoomDatabase carRoomDatabase = d6RoomDatabase.getDatabase(application);
        childDao = carRoomDatabase.childDao();
    }

    /**
     * The LiveData is returned whatever the refresh does. Network errors and replies without a
     * body are dropped silently, so callers see only what the table holds.
     */
    public LiveData<List<ChildWithCommunity>> getChildren(boolean refresh) {
        refreshChildren(refresh);
        return childDao.getChildrenWithCommunity();
    }

    private void refreshChildren(boolean refresh) {
        if (refresh) {
            webservice.getChildren("Bearer " + spm.getString("ACCESS_TOKEN")).enqueue(new Callback<ChildList>() {
                @Override
                public void onResponse(Call<ChildList> call, Response<ChildList> response) {
                    ChildList fetchedResponse = response.body();
                    if (fetchedResponse != null) {
                        new ChildAsyncTask(fetchedResponse.children, childDao).execute();
                    }
                }

                @Override
                public void onFailure(Call<ChildList> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Upserts each child, then prunes. Example: the server sends children 2 and 4. If inserting 2
     * raises SQLiteConstraintException, 2 is updated instead, while 4 is inserted. deleteNotInList
     * then receives [2, 4].
     */
    private static class ChildAsyncTask extends AsyncTask<Void, Void, Void> {
        private List<Child> children;
        private ChildDao childDao;

        public ChildAsyncTask(List<Child> children, ChildDao childDao){
            this.children = children;
            this.childDao = childDao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            List<Long> ids = new ArrayList<>();
            for(Child child : children) {
                ids.add(child.getChildId());
                try {
                    childDao.insert(child);
                } catch (SQLiteConstraintException exception) {
                    childDao.update(child);
                }
            }
            // This runs after the loop, so the id list is complete before any row is removed.
            childDao.deleteNotInList(ids);
            return null;
        }
    }

    /**
     * A null communityId counts all children; any other value counts only that community's
     * children.
     */
    public LiveData<Integer> getChildCount(Long communityId) {
        if(communityId == null){
            return childDao.getChildCount();
        } else{
            return childDao.getChildCountByCommunity(communityId);
        }
    }

    public LiveData<List<Child>> getChildrenByCommunity(long communityId){
        return childDao.getChildrenByCommunity(communityId);
    }

    /**
     * Only an empty imgUrl sends the body without child_avatar; null or any non-empty value
     * selects UpdateChildWithImageObj. The two constructors take email and callingCode in
     * different positions, so the arguments here follow each constructor's own order.
     */
    public void updateChild(Child child, String imgUrl, String country, NetworkResponse<Void> networkResponse) {
        UpdateChildObj childObj;
        if(imgUrl == null || !imgUrl.equals("")){
            childObj = new UpdateChildWithImageObj(child.getFirstName(), child.getLastName(), child.getCell(), child.getCallingCode(), country, child.getChildEmail(), imgUrl);
        } else {
            childObj = new UpdateChildObj(child.getFirstName(), child.getLastName(), child.getCell(), child.getChildEmail(), child.getCallingCode(), country);
        }
        networkResponse.progress(true);
        webservice.updateChild("Bearer " + spm.getString("ACCESS_TOKEN"), childObj, child.getChildId()).enqueue(new Callback<UpdateChildResponse>() {
            @Override
            public void onResponse(Call<UpdateChildResponse> call, Response<UpdateChildResponse> response) {
                networkResponse.progress(false);
                if (response.code() == 200) {
                    // Success is reported before the avatar is saved; the database write runs
                    // afterwards in the background, with no callback.
                    networkResponse.success(null);
                    // The avatar URL returned by the server replaces the child's local value,
                    // whichever body type was sent.
                    child.setChildAvatar(response.body().results.avatar);
                    new UpdateChildAsyncTask(child, childDao).execute();
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        // Errors go to failure carrying the server's error_description text; if
                        // the error body cannot be read or parsed, plain failure is called
                        // instead.
                        networkResponse.failure(jObjError.getString("error_description"));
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
            public void onFailure(Call<UpdateChildResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    public class UpdateChildObj{
        @SerializedName("first_name")
        protected String firstName;
        @SerializedName("last_name")
        protected String lastName;
        protected String cell;
        protected String email;
        @SerializedName("calling_code")
        protected String callingCode;
        protected String country;

        public UpdateChildObj(String firstName, String lastName, String cell, String email, String callingCode, String country) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.cell = cell;
            this.email = email;
            this.callingCode = callingCode;
            this.country = country;
        }
    }

    /**
     * Adds child_avatar to the update body; its constructor forwards to the parent constructor in
     * the parent's own parameter order.
     */
    public class UpdateChildWithImageObj extends UpdateChildObj{
        @SerializedName("child_avatar")
        private String childAvatar;

        public UpdateChildWithImageObj(String firstName, String lastName, String cell, String callingCode, String country, String email, String childAvatar) {
            super(firstName, lastName, cell, email, callingCode, country);
            this.childAvatar = childAvatar;
        }
    }

    /**
     * Reply payload of updateChild; only child_avatar is mapped.
     */
    private class UpdateChildResponseObj{
        @SerializedName("child_avatar")
        private String avatar;
    }

    public class UpdateChildResponse{
        @SerializedName("results")
        private UpdateChildResponseObj results;
    }

    /**
     * Saves one child on a background thread; no callback is told when it finishes.
     */
    private static class UpdateChildAsyncTask extends AsyncTask<Void, Void, Void> {
        private Child child;
        private ChildDao childDao;

        public UpdateChildAsyncTask(Child child, ChildDao childDao){
            this.child = child;
            this.childDao = childDao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            childDao.update(child);
            return null;
        }
    }

    /**
     * Gson target for the children list reply, read from results.
     */
    public class ChildList{
        @SerializedName("results")
        private List<Child> children;
    }

    /**
     * Only status 200 counts as success; the local children table is not changed by this call.
     */
    public void removeChild(long id, NetworkResponse<Void> networkResponse) {
        networkResponse.progress(true);
        webservice.removeChild("Bearer " + spm.getString("ACCESS_TOKEN"), id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                networkResponse.progress(false);
                if (response.code() == 200) {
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
     * Request body for addChild; learnerId is sent under the JSON name child_id.
     */
    public class AddChildObject{
        @SerializedName("parent_id")
        private String parentId;
        @SerializedName("child_id")
        private String learnerId;

        public AddChildObject(String parentId, String learnerId){
            this.parentId = parentId;
            this.learnerId = learnerId;
        }
    }

    /**
     * Reply of addChild and connectToken; its id, sms and email are copied into shared
     * preferences.
     */
    public class AddChildResponse{
        private long id;
        private String email;
        private String sms;
    }

    /**
     * A reply with a body counts as accepted. Without a body, success still carries the
     * error_description message, or an empty message if the error body cannot be read or parsed.
     * failure is called only on transport errors.
     */
    public void addChild(String parentId, String learnerId, NetworkResponse<ServerResponse> networkResponse) {
        networkResponse.progress(true);
        webservice.addChild("Bearer " + spm.getString("ACCESS_TOKEN"), new AddChildObject(parentId, learnerId)).enqueue(new Callback<AddChildResponse>() {
            @Override
            public void onResponse(Call<AddChildResponse> call, Response<AddChildResponse> response) {
                networkResponse.progress(false);
                AddChildResponse fetchedResponse = response.body();
                if(fetchedResponse != null) {
                    // Stores the reply under CALL_ID, SMS and EMAIL, and resets LAST_MODIFIED_DATE
                    // and MORE_URL to empty strings.
                    spm.set("CALL_ID", fetchedResponse.id);
                    spm.set("SMS", fetchedResponse.sms);
                    spm.set("EMAIL", fetchedResponse.email);
                    spm.set("LAST_MODIFIED_DATE", "");
                    spm.set("MORE_URL", "");
                    networkResponse.success(new ServerResponse("", response.code(), false));
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.getString("error_description"), response.code(), false));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        networkResponse.success(new ServerResponse("", response.code(), false));
                    }
                }
            }

            @Override
            public void onFailure(Call<AddChildResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * Request body for connectToken that carries only the token.
     */
    public static class ConnectTokenObject {
        @SerializedName("token")
        private String token;

        public ConnectTokenObject(String token){
            this.token = token;
        }
    }

    /**
     * Request body for connectToken that carries the token plus an id_number.
     */
    public static class ConnectTokenWithIDObject {
        @SerializedName("token")
        private String token;
        @SerializedName("id_number")
        private String idNumber;

        public ConnectTokenWithIDObject(String token, String idNumber){
            this.token = token;
            this.idNumber = idNumber;
        }
    }

    /**
     * Pairs an error text, mapped from the JSON field error_description, with a status code.
     */
    public class ConnectTokenResponse {
        @SerializedName("error_description")
        private String error;
        private int code;

        public ConnectTokenResponse(String error, int code) {
            this.error = error;
            this.code = code;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * obj is passed through as the request body, so a ConnectTokenObject or a
     * ConnectTokenWithIDObject can be sent. Compared with addChild, a good reply does not store
     * EMAIL; an error reply carries both error and error_description; and an unreadable error body
     * calls failure rather than success.
     */
    public void connectToken(Object obj, NetworkResponse<ServerResponse> networkResponse) {
        networkResponse.progress(true);
        webservice.connectToken("Bearer " + spm.getString("ACCESS_TOKEN"), obj).enqueue(new Callback<AddChildResponse>() {
            @Override
            public void onResponse(Call<AddChildResponse> call, Response<AddChildResponse> response) {
                networkResponse.progress(false);
                AddChildResponse fetchedResponse = response.body();
                if(fetchedResponse != null) {
                    spm.set("CALL_ID", fetchedResponse.id);
                    spm.set("SMS", fetchedResponse.sms);
                    spm.set("LAST_MODIFIED_DATE", "");
                    spm.set("MORE_URL", "");
                    networkResponse.success(new ServerResponse("", response.code(), false));
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.getString("error"), jObjError.getString("error_description"), response.code(), false));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddChildResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }
}
