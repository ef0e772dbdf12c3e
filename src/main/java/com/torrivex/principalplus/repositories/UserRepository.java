/*
 * Wraps the user-account endpoints of the app's API. Each public method marks the supplied
 * NetworkResponse as loading, enqueues an asynchronous Retrofit call and reports back through
 * progress, success or failure when the call completes. SharedPreferencesManager acts as the local
 * cache: refreshUser rebuilds USER, USER_ID, LANGUAGE, ASK_RATING, HIDE_ADS and STAFF_PROFILE_IDS
 * from the server, and getUser reads USER synchronously. Most update methods deliver server-side
 * rejections through success, wrapped in a ServerResponse that carries the HTTP code and the error
 * fields. They keep failure for transport errors. The nested classes are the Gson request and
 * response bodies.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.models.Profile;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.requestObjects.Accessd6RidesRequest;
import com.torrivex.principalplus.requestObjects.DislikeAppRequest;
import com.torrivex.principalplus.requestObjects.LinkZenlarelRequest;
import com.torrivex.principalplus.requestObjects.SimpleProfileUpdateRequest;
import com.torrivex.principalplus.responseObjects.Accessd6RidesResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.zoho.livechat.android.exception.InvalidVisitorIDException;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every authenticated call below builds its header as "Bearer " plus the ACCESS_TOKEN read at call
 * time, so a token replaced in preferences is used by the next request without rebuilding this
 * object.
 */
public class UserRepository {

    /**
     * Main API client, used by every call except accessd6Rides.
     */
    private final Webservice webservice;
    /**
     * Second client for the rides service; it shares the same OkHttpClient and is only used by
     * accessd6Rides, which passes no token argument.
     */
    private final Webservice zenlarelWebservice;
    private final SharedPreferencesManager spm;

    @Inject
    public UserRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        // All cached state lives in this preferences store, which is read and written on every
        // call instead of being held in fields.
        this.spm = SharedPreferencesManager.getInstance(application);
        // Pick the staging or production API depending on the stored flag
        String url = spm.getBoolean("IS_STAGING", false) ?
                "https://staging-api.example/":
                "https://api.example/";
        // The base URL is fixed here, so a change to IS_STAGING only affects repositories created
        // afterwards.
        this.webservice = ApiClient.getRetrofit(url, client).create(Webservice.class);
        this.zenlarelWebservice = ApiClient.getRetrofit("https://rides-api.example/", client).create(Webservice.class);
    }

    /**
     * Returns the cached user at once and, only when a listener is given, starts a background
     * refresh. The refresh writes to preferences but never posts into the LiveData returned here,
     * so a caller who wants the fresh copy must call again after success.
     */
    public MutableLiveData<User> getUser(final NetworkResponse<Void> networkResponse){
        if(networkResponse != null){
            networkResponse.progress(true);
            // to refresh the user in sharedPreferences
            refreshUser(networkResponse);
        }
        MutableLiveData<User> userMutableLiveData = new MutableLiveData<>();
        // get the user to return
        userMutableLiveData.setValue(new Gson().fromJson(spm.getString("USER"), User.class));
        return userMutableLiveData;
    }

    /**
     * Fetches the profile and rewrites the cached user fields; used by getUser and, with a
     * listener that ignores every callback, by saveIdPassport.
     */
    private void refreshUser(final NetworkResponse<Void> networkResponse){
        webservice.getMe("Bearer " + spm.getString("ACCESS_TOKEN")).enqueue(new Callback<UserResult>() {
            @Override
            public void onResponse(Call<UserResult> call, Response<UserResult> response) {
                // Loading ends before the body is examined, so progress(false) precedes every
                // outcome on this path.
                networkResponse.progress(false);
                UserResult userResults=response.body();
                // A null body covers an empty 200 and any non-2xx reply, since Retrofit only
                // parses the body for successful codes; both end in failure().
                if(userResults != null){
                    User user=userResults.user;
                    if(user != null){
                        // Collect the ids of the profiles that have channels
                        List<Long> staffProfileIds = new ArrayList<>();
                        // Example: profile 3 with two channels, profile 5 with null channels and
                        // profile 8 with an empty list give STAFF_PROFILE_IDS of [3].
                        for(Profile profile: user.getProfiles()){
                            if(profile.getChannels() != null && profile.getChannels().size() > 0)
                                staffProfileIds.add(Long.valueOf(profile.getId()));
                        }
                        spm.set("STAFF_PROFILE_IDS", new Gson().toJson(staffProfileIds));
                        // Starts true whenever any paid-until value exists; the block below can
                        // only switch it off, and if the date fails to parse it stays true.
                        boolean hideAds = user.getPaidUntil() != null;
                        // if the user has paid until something, then hide ads
                        if(hideAds){
                            // hide ads only while the paid-until date is today or later
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            // today is the device's local midnight, so the time of day at which
                            // the refresh runs does not affect the comparison.
                            Date today = calendar.getTime();
                            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            // The paid-until text is read as a yyyy-MM-dd date at GMT midnight;
                            // any text after the date is ignored by parse.
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            try {
                                Date paidUntilDate = simpleDateFormat.parse(user.getPaidUntil());
                                Calendar paidUntilCalender = Calendar.getInstance();
                                paidUntilCalender.set(Calendar.HOUR_OF_DAY, 0);
                                paidUntilCalender.set(Calendar.MINUTE, 0);
                                paidUntilCalender.set(Calendar.SECOND, 0);
                                paidUntilCalender.set(Calendar.MILLISECOND, 0);
                                paidUntilCalender.setTime(paidUntilDate);
                                // Ads stay hidden while today is not after the paid-until instant.
                                // On a device set to GMT, a paid-until of today gives equal
                                // instants and keeps ads hidden, while a paid-until of yesterday
                                // makes today later and shows ads.
                                hideAds = !today.after(paidUntilCalender.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // USER is overwritten with the server copy, replacing any local edits
                        // cached by the update methods below.
                        spm.set("USER", new Gson().toJson(user, User.class));
                        // Set the bugsnag user details
                        Bugsnag.setUser(user.getId(), user.getEmail(), user.getFirstName() + " " + user.getLastName());
                        spm.set("USER_ID", user.getId());
                        spm.set("LANGUAGE", user.getLanguage());
                        spm.set("ASK_RATING", user.askRating());
                        try {
                            //Register the visitor with Zoho
                            ZohoSalesIQ.registerVisitor(user.getId());
                        } catch (InvalidVisitorIDException e) {
                            e.printStackTrace();
                        }
                        ZohoSalesIQ.Visitor.setName(user.getFirstName() + " " + user.getLastName());
                        ZohoSalesIQ.Visitor.setEmail(user.getEmail());
                        ZohoSalesIQ.Visitor.setContactNumber(user.getCell());

                        // HIDE_ADS is the last key written before success, so a listener that
                        // reads preferences inside success sees every key refreshed in this pass.
                        spm.set("HIDE_ADS", hideAds);
                        networkResponse.success(null);
                    }
                }
                else
                    networkResponse.failure();
            }

            @Override
            public void onFailure(Call<UserResult> call, Throwable t) {
                // Transport errors leave every cached key untouched.
                networkResponse.failure();
                networkResponse.progress(false);
            }
        });
    }

    /**
     * Sends the editable profile fields together with the chosen community ids. On 200 the local
     * USER copy becomes the caller's object exactly as given, without a refresh, so any values the
     * server derives stay stale until refreshUser runs.
     */
    public void updateUser(final User user, List<Long> communityIds, final NetworkResponse<ServerResponse> networkResponse){
        networkResponse.progress(true);
        webservice.updateMe("Bearer " + spm.getString("ACCESS_TOKEN"), new UserUpdateObject(user, communityIds)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                networkResponse.progress(false);
                if(response.code() == 200){
                    spm.set("USER", new Gson().toJson(user));
                    // Callers tell outcomes apart by the code inside ServerResponse, because
                    // rejections also arrive through success.
                    networkResponse.success(new ServerResponse("", response.code(), false));
                }
                else {
                    try {
                        // The error body is parsed as JSON with error and error_description. If it
                        // is not JSON or lacks either key, a ServerResponse holding only the code
                        // is delivered instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.getString("error"), jObjError.getString("error_description"), response.code(), false));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        networkResponse.success(new ServerResponse(null, response.code(), false));
                    }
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
     * Sends only the cell number, country and calling code taken from the given user.
     */
    public void updateUserMobile(final User user, final NetworkResponse<ServerResponse> networkResponse){
        networkResponse.progress(true);
        webservice.updateMeMobile("Bearer " + spm.getString("ACCESS_TOKEN"), new MobileUpdateObject(user.getCell(), user.getCountry(), user.getCountryCallingCode())).enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                networkResponse.progress(false);
                // Code 200 means the change was applied, so USER is replaced and the server's
                // message is passed on. Code 202 instead returns an id, sms and email, which are
                // stored while USER is left as it was.
                if(response.code() == 200){
                    spm.set("USER", new Gson().toJson(user));
                    networkResponse.success(new ServerResponse(response.body().getMessage(), response.code(), false));
                }
                else if(response.code() == 202){
                    UpdateResponse jsonObjects = response.body();
                    spm.set("CALL_ID", jsonObjects.getId());
                    spm.set("SMS", jsonObjects.getSms());
                    spm.set("EMAIL", jsonObjects.getEmail());
                    networkResponse.success(new ServerResponse(null, response.code(), false));
                }
                else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.getString("error"), jObjError.getString("error_description"), response.code(), false));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        networkResponse.success(new ServerResponse(null, response.code(), false));
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * Follows the same 200/202 split as updateUserMobile, but for the id or passport number; a 202
     * stores only CALL_ID.
     */
    public void updateUserID(final User user, final NetworkResponse<ServerResponse> networkResponse){
        networkResponse.progress(true);
        webservice.updateMeID("Bearer " + spm.getString("ACCESS_TOKEN"), new IDUpdateObject(user.getIdNumber())).enqueue(new Callback<IDUpdateResponse>() {
            @Override
            public void onResponse(Call<IDUpdateResponse> call, Response<IDUpdateResponse> response) {
                networkResponse.progress(false);
                if(response.code() == 200){
                    spm.set("USER", new Gson().toJson(user));
                    networkResponse.success(new ServerResponse(null, response.code(), false));
                }
                else if(response.code() == 202){
                    IDUpdateResponse jsonObjects = response.body();
                    spm.set("CALL_ID", jsonObjects.getId());
                    networkResponse.success(new ServerResponse(null, response.code(), false));
                }
                else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.getString("error"), jObjError.getString("error_description"), response.code(), false));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        networkResponse.success(new ServerResponse(null, response.code(), false));
                    }
                }
            }

            @Override
            public void onFailure(Call<IDUpdateResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * Sends the user's id together with the id or passport number to its own endpoint.
     */
    public void saveIdPassport(final User user, final NetworkResponse<ServerResponse> networkResponse){
        networkResponse.progress(true);
        webservice.saveIdPassport("Bearer " + spm.getString("ACCESS_TOKEN"), new IdPassportObject(user.getId(), user.getIdNumber())).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                networkResponse.progress(false);
                if(response.code() == 200){
                    spm.set("USER", new Gson().toJson(user));
                    // On acceptance a silent refresh is started, and success is reported straight
                    // away without waiting for it, so cached fields may still change after the
                    // caller has been notified.
                    refreshUser(new NetworkResponse<Void>() {
                        @Override
                        public void success(Void value) {

                        }

                        @Override
                        public void failure(String... errorMessage) {

                        }

                        @Override
                        public void progress(boolean loading) {

                        }
                    });
                    networkResponse.success(new ServerResponse(null, response.code(), false));
                }
                else if(response.code() == 202){
                    JSONObject jsonObjects = response.body();
                    try {
                        // If the 202 body has no numeric id, CALL_ID keeps its old value, and
                        // success is still reported with code 202.
                        spm.set("CALL_ID", jsonObjects.getLong("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    networkResponse.success(new ServerResponse(null, response.code(), false));
                }
                else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.getString("error"), jObjError.getString("error_description"), response.code(), false));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        networkResponse.success(new ServerResponse(null, response.code(), false));
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * Posts the id or passport number for verification; on 200 the server's message is forwarded
     * when a body was parsed, otherwise null.
     */
    public void verifyUserID(final User user, final NetworkResponse<ServerResponse> networkResponse){
        networkResponse.progress(true);
        webservice.verifyMeID("Bearer " + spm.getString("ACCESS_TOKEN"), new IDUpdateObject(user.getIdNumber())).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                networkResponse.progress(false);
                if(response.code() == 200){
                    spm.set("USER", new Gson().toJson(user));
                    networkResponse.success(new ServerResponse(response.body() != null ? response.body().getMessage() : null, response.code(), false));
                }
                else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.getString("error"), jObjError.getString("error_description"), response.code(), false));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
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
     * Unlike the other updates, the outcome here depends on whether a body was parsed, which
     * Retrofit does only for 2xx codes, and no cached data changes.
     */
    public void updateUserPassword(String currentPassword, String newPassword, final NetworkResponse<ServerResponse> networkResponse){
        networkResponse.progress(true);
        webservice.updateMePassword("Bearer " + spm.getString("ACCESS_TOKEN"), new PasswordUpdateObject(newPassword, currentPassword)).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                networkResponse.progress(false);
                if(response.body() != null){
                    networkResponse.success(new ServerResponse(response.body().getMessage(), response.code(), false));
                }
                else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        // The message prefers error_description over error and appends any
                        // password_requirements_detail after a blank line. The error key itself
                        // must still be present, or the catch delivers a code-only response.
                        String message = (jObjError.has("error_description")) ? jObjError.getString("error_description") : jObjError.getString("error");
                        if(jObjError.has("password_requirements_detail"))
                            message += ("\n\n" + jObjError.getString("password_requirements_detail"));
                        networkResponse.success(new ServerResponse(jObjError.getString("error"), message, response.code(), false));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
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
     * Only informs the server; LANGUAGE in preferences is rewritten by the next refreshUser. Any
     * code other than 200 is a plain failure with no message.
     */
    public void changeLanguage(String language, final NetworkResponse<Void> networkResponse){
        networkResponse.progress(true);
        webservice.updateLanguage("Bearer " + spm.getString("ACCESS_TOKEN"), new LanguageObject(language)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                networkResponse.progress(false);
                if(response.code() == 200){
                    networkResponse.success(null);
                }
                else networkResponse.failure();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * On 200 it returns the parsed JSON body. Other codes call failure with error_description, or
     * failure with no message when the error body can't be read or lacks that key.
     */
    public void simpleProfileUpdate(SimpleProfileUpdateRequest request, final NetworkResponse<JSONObject> listener){
        // set the loading listener
        listener.progress(true);
        // create a Retrofit call
        Call<JSONObject> simpleProfileUpdate = webservice.simpleProfileUpdate("Bearer " + spm.getString("ACCESS_TOKEN"), request);
        // queue the call
        simpleProfileUpdate.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Holds the success body first and is replaced by the parsed error body on the
                // non-200 path.
                JSONObject jObjError = response.body();
                listener.progress(false);
                if(response.code() == 200){
                    listener.success(jObjError);
                }
                else {
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        listener.failure(jObjError.getString("error_description"));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        listener.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                listener.progress(false);
                listener.failure();
            }
        });
    }

    /**
     * Records a like for the current user; the request carries nothing but the token.
     */
    public void likeApp(final NetworkResponse<ServerResponse> networkResponse){
        networkResponse.progress(true);
        webservice.likeApp("Bearer " + spm.getString("ACCESS_TOKEN")).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                networkResponse.progress(false);
                if(response.code() == 200){
                    networkResponse.success(new ServerResponse("", response.code(), false));
                }
                else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.getString("error"), jObjError.getString("error_description"), response.code(), false));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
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
     * Wraps the free-text reason in a DislikeAppRequest; replies are reported the same way as in
     * likeApp.
     */
    public void dislikeApp(String reason, final NetworkResponse<ServerResponse> networkResponse){
        networkResponse.progress(true);
        DislikeAppRequest request = new DislikeAppRequest(reason);
        webservice.dislikeApp("Bearer " + spm.getString("ACCESS_TOKEN"), request).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                networkResponse.progress(false);
                if(response.code() == 200){
                    networkResponse.success(new ServerResponse("", response.code(), false));
                }
                else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.success(new ServerResponse(jObjError.getString("error"), jObjError.getString("error_description"), response.code(), false));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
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
     * Asks the rides service whether the cached user's phone number may use rides. With no cached
     * USER it answers false without sending any request.
     */
    public void accessd6Rides(final NetworkResponse<Boolean> networkResponse){
        networkResponse.progress(true);
        User user = new Gson().fromJson(spm.getString("USER"), User.class);
        if(user == null){
            networkResponse.progress(false);
            networkResponse.success(false);
            return;
        }
        Accessd6RidesRequest request = new Accessd6RidesRequest(user != null ? user.getCell() : "", user != null ? user.getCountryCallingCode() : "");
        zenlarelWebservice.accessd6Rides(request).enqueue(new Callback<Accessd6RidesResponse>() {
            @Override
            public void onResponse(Call<Accessd6RidesResponse> call, Response<Accessd6RidesResponse> response) {
                networkResponse.progress(false);
                if(response.body() != null){
                    // The answer is the service's isAllowed flag; an error reply becomes failure
                    // with its error_description.
                    networkResponse.success(response.body().isAllowed());
                }
                else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.failure(jObjError.getString("error_description"));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<Accessd6RidesResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * Links the account to the given cell number and UUID. Success carries true only for code 200,
     * so any other 2xx reply with a body yields success(false).
     */
    public void linkZenlarel(String cell, UUID uuid, final NetworkResponse<Boolean> networkResponse){
        networkResponse.progress(true);
        LinkZenlarelRequest request = new LinkZenlarelRequest(cell, uuid);
        webservice.linkToZenlarel("Bearer " + spm.getString("ACCESS_TOKEN"), request).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                networkResponse.progress(false);
                if(response.body() != null){
                    networkResponse.success(response.code() == 200);
                }
                else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        networkResponse.failure(jObjError.getString("error_description"));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * Gson envelope for the profile endpoint, which nests the user under the results key; the
     * empty constructor lets Gson create it.
     */
    public static class UserResult {

        @SerializedName("results")
        User user;

        public UserResult() {

        }
    }

    /**
     * Request body for updateMe. Only these fields are sent, so other User properties cannot be
     * changed through updateUser.
     */
    public static class UserUpdateObject{

        @SerializedName("first_name")
        private String firstName;
        @SerializedName("last_name")
        private String lastName;

        private String email;
        private String country;
        @SerializedName("calling_code")
        private String countryCode;
        @SerializedName("postal_address")
        private String postalAddress;
        @SerializedName("physical_address")
        private String residentialAddress;
        /**
         * Sent as school_ids. A null list drops the key entirely, because Gson omits nulls by
         * default.
         */
        @SerializedName("school_ids")
        private List<Long> communityIds;

        public UserUpdateObject(User user, List<Long> communityIds) {
            this.firstName = user.getFirstName();
            this.lastName = user.getLastName();
            this.email = user.getEmail();
            this.country = user.getCountry();
            this.countryCode = user.getCountryCallingCode();
            this.postalAddress = user.getPostalAddress();
            this.residentialAddress = user.getResidentialAddress();
            this.communityIds = communityIds;
        }
    }

    /**
     * Body for saveIdPassport, pairing the user id with the id or passport number.
     */
    public static class IdPassportObject{

        @SerializedName("user_id")
        private String userId;
        @SerializedName("id_or_passport_number")
        private String idPassportNumber;

        public IdPassportObject(String userId, String idPassportNumber) {
            this.userId = userId;
            this.idPassportNumber = idPassportNumber;
        }
    }

    /**
     * Body for updateMeMobile; the calling code is sent as calling_code.
     */
    public static class MobileUpdateObject{

        private String cell;
        private String country;
        @SerializedName("calling_code")
        private String countryCode;

        public MobileUpdateObject(String cell, String country, String code) {
            this.cell = cell;
            this.country = country;
            this.countryCode = code;
        }
    }

    /**
     * Response of the mobile update: id, sms and email are read on a 202, and message is read on a
     * 200.
     */
    public class UpdateResponse {

        private long id;
        private String sms;
        private String email;
        private String message;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getSms() {
            return sms;
        }

        public void setSms(String sms) {
            this.sms = sms;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Shared by updateUserID and verifyUserID; both send only the number, under
     * id_or_passport_number.
     */
    public class IDUpdateObject{

        @SerializedName("id_or_passport_number")
        private String idPassportNumber;

        public IDUpdateObject(String id) {
            this.idPassportNumber = id;
        }
    }

    /**
     * 202 body of updateUserID; only id is read.
     */
    public class IDUpdateResponse{

        private long id;
        private String message;

        public long getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }
    }

    public class PasswordUpdateObject{

        /**
         * Gson serializes private fields, so every password request also carries _function with
         * the value change_password.
         */
        private String _function = "change_password";
        @SerializedName("new_password")
        private String newPassword;
        @SerializedName("current_password")
        private String currentPassword;


        public PasswordUpdateObject(String newPassword, String currentPassword) {
            this.newPassword = newPassword;
            this.currentPassword = currentPassword;
        }
    }

    /**
     * Body for changeLanguage, holding a single language field.
     */
    public static class LanguageObject{

        String language;

        public LanguageObject(String language) {
            this.language = language;
        }
    }
}
