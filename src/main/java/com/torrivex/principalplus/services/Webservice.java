/*
 * Declares the server's HTTP endpoints as annotated methods from which Retrofit builds a client.
 * Nothing runs until a caller executes or enqueues the returned Call, and each Call runs once, so
 * it must be cloned to retry. Relative paths are resolved against the Retrofit instance's base
 * URL, so version prefixes such as v1, v2 and v3 belong to each path. Methods acting for a
 * signed-in user take the token as a per-call Authorization header, so the interface keeps no
 * state and callers pass the token every time. Bodies are mapped by the instance's converter using
 * the repository and activity holder classes in the signatures.
 */
package com.torrivex.principalplus.services;

import com.torrivex.principalplus.activities.NewAbsenteeActivity;
import com.torrivex.principalplus.activities.RegisterActivity;
import com.torrivex.principalplus.activities.StaffCreateNoticeActivity;
import com.torrivex.principalplus.models.Article;
import com.torrivex.principalplus.models.Installation;
import com.torrivex.principalplus.models.listings.Category;
import com.torrivex.principalplus.models.listings.Listing;
import com.torrivex.principalplus.models.listings.SubCategory;
import com.torrivex.principalplus.repositories.AbsenteeRepository;
import com.torrivex.principalplus.repositories.AccountStatementRepository;
import com.torrivex.principalplus.repositories.ChannelRepository;
import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.DisciplinaryRepository;
import com.torrivex.principalplus.repositories.EventRepository;
import com.torrivex.principalplus.repositories.HomeworkRepository;
import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.repositories.NoticeRepository;
import com.torrivex.principalplus.repositories.ResourceRepository;
import com.torrivex.principalplus.repositories.ResultRepository;
import com.torrivex.principalplus.repositories.SubscriptionRepository;
import com.torrivex.principalplus.repositories.TempGoogleRepository;
import com.torrivex.principalplus.repositories.UserRepository;
import com.torrivex.principalplus.repositories.ViewerRepository;
import com.torrivex.principalplus.requestObjects.Accessd6RidesRequest;
import com.torrivex.principalplus.requestObjects.DislikeAppRequest;
import com.torrivex.principalplus.requestObjects.LinkZenlarelRequest;
import com.torrivex.principalplus.requestObjects.LoginMobileRequest;
import com.torrivex.principalplus.requestObjects.LoginRequest;
import com.torrivex.principalplus.requestObjects.OTPRequest;
import com.torrivex.principalplus.requestObjects.OTPResendRequest;
import com.torrivex.principalplus.requestObjects.OTPV2Request;
import com.torrivex.principalplus.requestObjects.RegisterNewUserRequest;
import com.torrivex.principalplus.requestObjects.SimpleProfileUpdateRequest;
import com.torrivex.principalplus.responseObjects.Accessd6RidesResponse;
import com.torrivex.principalplus.responseObjects.LoginMobileResponse;
import com.torrivex.principalplus.responseObjects.LoginResponse;
import com.torrivex.principalplus.responseObjects.OTPResendResponse;
import com.torrivex.principalplus.responseObjects.OTPResponse;
import com.torrivex.principalplus.responseObjects.RegisterNewUserResponse;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The <code>Webservice</code> interface. Simple Retrofit interface used to call endpoints on the server.
 */

public interface Webservice {

    //region LOGIN

    @Headers({"content-type: application/json"})
    @POST("v3/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    /**
     * Unlike the v3 login above, this goes to the v2 mobile route and maps the reply to its own
     * response type, so the two are not interchangeable.
     */
    @Headers({"content-type: application/json"})
    @POST("v2/login/mobile")
    Call<LoginMobileResponse> loginMobile(@Body LoginMobileRequest loginMobileRequest);

    /**
     * Sends no Authorization header, so anything the server needs to identify the session must
     * travel in the LoginRepository refresh body.
     */
    @Headers({"content-type: application/json"})
    @POST("v1/login/refresh")
    Call<LoginServerResponse> loginRefresh(@Body LoginRepository.LoginRefreshBody body);

    /**
     * Posts to the same route as resend below but maps the reply to LoginServerResponse, so choose
     * between them by which response fields the caller reads.
     */
    @POST("v1/login/otp/resend")
    Call<LoginServerResponse> resendGeneralOTP(@Body OTPResendRequest otpResendRequest);

    /**
     * Same request and route as resendGeneralOTP, decoded as OTPResendResponse instead.
     */
    @POST("v1/login/otp/resend")
    Call<OTPResendResponse> resend(@Body OTPResendRequest otpResendRequest);

    /**
     * Sends the code to the v3 OTP route, while the v2 route below takes a different request type
     * and returns the generic ServerResponse.
     */
    @POST("v3/login/otp")
    @Headers({"content-type: application/json"})
    Call<OTPResponse> sendOTP(@Body OTPRequest otpRequest);

    /**
     * The reply carries only the generic ServerResponse fields.
     */
    @POST("v2/login/otp")
    Call<ServerResponse> sendOTPV2(@Body OTPV2Request otpV2Request);

    /**
     * Unlike the other calls in this region, this one takes the user's token. The reply type is
     * Object, so callers get whatever generic structure the converter produces and must inspect it
     * themselves.
     */
    @POST("v1/me/zenlarel")
    @Headers({"content-type: application/json"})
    Call<Object> linkToZenlarel(@Header("Authorization") String token, @Body LinkZenlarelRequest linkZenlarelRequest);

    //endregion

    //region USERS

    @POST("v1/me/register_link")
    @Headers({"content-type: application/json"})
    Call<RegisterNewUserResponse> registerNewUser(@Body RegisterNewUserRequest registerNewUserRequest);

    /**
     * Posts the RegistrationHolder from RegisterActivity as the body and shares the
     * RegisterResponse reply type with registerToken.
     */
    @POST("v2/register/manual")
    Call<LoginRepository.RegisterResponse> register(@Body RegisterActivity.RegistrationHolder registrationHolder);

    /**
     * The body is typed as Object, so any value the converter can serialise is accepted and its
     * shape is not checked at compile time.
     */
    @POST("v2/register/token")
    Call<LoginRepository.RegisterResponse> registerToken(@Body Object object);

    /**
     * Unlike the token registration above, this sends an Authorization header, and it uses the
     * same AddChildResponse reply type as addChild.
     */
    @POST("v3/connect/token")
    Call<ChildRepository.AddChildResponse> connectToken(@Header("Authorization") String token, @Body Object object);

    /**
     * Sends no token, and the outcome arrives in the generic ServerResponse.
     */
    @POST("v2/login/recover")
    Call<ServerResponse> recoverPassword(@Body LoginRepository.RecoverPasswordBody recoverPasswordBody);

    @GET
    @Headers({"content-type: application/json"})
    Call<NoticeRepository.NoticeResponse> getMoreNotices(@Header("Authorization") String token, @Url String url);

    /**
     * Retrofit omits the language query parameter when it is null, sending the request with no
     * query string.
     */
    @GET("v1/me/passwords/get_requirements")
    Call<LoginRepository.PasswordHintResponse> getPasswordRequirements(@Query("language") String language);

    /**
     * Call<Void> discards any response body, so success can only be read from the HTTP status.
     */
    @DELETE("v1/me/children/{id}")
    Call<Void> removeChild(@Header("Authorization") String token, @Path("id") long child);

    /**
     * The child id goes into the path and the report details into the AbsenteeHolder body;
     * Retrofit matches each parameter by its annotation, not by its position.
     */
    @POST("v1/children/{id}/absenteereports")
    Call<Void> postAbsentee(@Header("Authorization") String token, @Body NewAbsenteeActivity.AbsenteeHolder absenteeHolder, @Path("id") long childId);

    /**
     * Lists viewers across all of the user's children in one request, while blockViewer removes
     * one viewer by child id and viewer id.
     */
    @GET("v1/me/children/viewers")
    Call<ViewerRepository.ViewerList> getViewers(@Header("Authorization") String token);

    /**
     * Both encoded values are spliced in verbatim right after the fixed 0/0, with no separator and
     * no URL-encoding. Any slash or query characters must already be in the strings the caller
     * builds, and a null value makes Retrofit throw instead of building the request.
     */
    @GET("v1/me/notices/0/0{filteredPart}{search}")
    @Headers({"content-type: application/json"})
    Call<NoticeRepository.NoticeResponse> getNotices(
            @Header("Authorization") String token,
            @Path(value = "filteredPart", encoded = true)
                    String filteredPart,
            @Path(value = "search", encoded = true)
                    String search);

    /**
     * Fetches all children at once. The disciplinary, homework and result calls below likewise
     * take no child id and cover every child in one request.
     */
    @GET("v1/me/children")
    Call<ChildRepository.ChildList> getChildren(@Header("Authorization") String token);

    @GET("v1/me/children/disciplinaries")
    Call<DisciplinaryRepository.DisciplinaryList> getDisciplinaries(@Header("Authorization") String token);

    @GET("v1/me/children/homework")
    Call<HomeworkRepository.HomeworkList> getHomework(@Header("Authorization") String token);

    /**
     * Results use the v2 route, while disciplinaries and homework stay on v1.
     */
    @GET("v2/me/children/results")
    Call<ResultRepository.ResultList> getResults(@Header("Authorization") String token);

    /**
     * The read segment is a plain String that Retrofit URL-encodes into the path, so the server
     * decides which values are accepted for the resource with this id.
     */
    @POST("v2/me/resources/{id}/{read}")
    Call<Void> setResourceRead(@Header("Authorization") String token, @Path("id") long id, @Path("read") String read);

    /**
     * Unlike the other read markers, this one is a GET, so it sends no body, and it targets the
     * feed route rather than a notices route.
     */
    @GET("v2/me/feed/{id}/{read}")
    Call<Void> setNoticeRead(@Header("Authorization") String token, @Path("id") long id, @Path("read") String read);

    @POST("v2/me/children/homework/{id}/{read}")
    Call<Void> setHomeworkRead(@Header("Authorization") String token, @Path("id") long id, @Path("read") String read);

    /**
     * Follows the same id-and-read-segment pattern as the resource and homework markers, on the
     * events route.
     */
    @POST("v2/me/events/{id}/{read}")
    Call<Void> setEventRead(@Header("Authorization") String token, @Path("id") long id, @Path("read") String read);

    /**
     * The encoded search string follows the month number with nothing between them, so search must
     * start with its own separator or its characters would merge into the month digits. Year and
     * month are primitives and are always sent.
     */
    @GET("v2/me/events/{year}/{month}{search}")
    Call<EventRepository.EventList> getEvents(
            @Header("Authorization") String token,
            @Path("year") int year,
            @Path("month") int month,
            @Path(value = "search", encoded = true)
                    String search);

    /**
     * Returns the profile for the token's account, and the update calls below write parts of that
     * profile through separate routes.
     */
    @GET("v2/me")
    Call<UserRepository.UserResult> getMe(@Header("Authorization") String token);

    /**
     * Whole-profile update on the v3 route; with a Void reply, only the status tells the caller
     * whether it worked.
     */
    @POST("v3/me")
    Call<Void> updateMe(@Header("Authorization") String token, @Body UserRepository.UserUpdateObject body);

    @POST("v1/me/language")
    Call<Void> updateLanguage(@Header("Authorization") String token, @Body UserRepository.LanguageObject body);

    /**
     * Returns ServerResponse rather than Void like the language update, so the reply body is
     * decoded for the caller.
     */
    @POST("v1/me/passwords")
    Call<ServerResponse> updateMePassword(@Header("Authorization") String token, @Body UserRepository.PasswordUpdateObject body);

    /**
     * The ID or passport request and verify calls send the same IDUpdateObject body to separate
     * routes and get different reply types.
     */
    @POST("v2/me/profile/request_id_or_passport_change")
    Call<UserRepository.IDUpdateResponse> updateMeID(@Header("Authorization") String token, @Body UserRepository.IDUpdateObject body);

    @POST("v2/me/profile/request_mobile_number_change")
    Call<UserRepository.UpdateResponse> updateMeMobile(@Header("Authorization") String token, @Body UserRepository.MobileUpdateObject body);

    @POST("v2/me/profile/verify_id_or_passport_change")
    Call<ServerResponse> verifyMeID(@Header("Authorization") String token, @Body UserRepository.IDUpdateObject body);

    /**
     * The reply is typed as an org.json JSONObject, so what it holds depends on the converter
     * registered on the Retrofit instance, as with simpleProfileUpdate.
     */
    @POST("v2/me/profile/save_id_or_passport_number")
    Call<JSONObject> saveIdPassport(@Header("Authorization") String token, @Body UserRepository.IdPassportObject idPassportObject);

    @POST("v1/me/profile/simple_profile_update")
    @Headers({"content-type: application/json"})
    Call<JSONObject> simpleProfileUpdate(@Header("Authorization") String token, @Body SimpleProfileUpdateRequest simpleProfileUpdateRequest);

    /**
     * The body is an untyped Object, so any serialisable holder or map can be sent, and the child
     * id is a path value.
     */
    @POST("v2/me/children/{id}")
    Call<ChildRepository.UpdateChildResponse> updateChild(@Header("Authorization") String token, @Body Object body, @Path("id") long id);

    @GET("v1/me/groups")
    Call<ChannelRepository.ChannelList> getChannels(@Header("Authorization") String token);

    @GET("v1/me/schools")
    Call<CommunityRepository.CommunityList> getCommunities(@Header("Authorization") String token);

    /**
     * The enquiry body is an untyped Object and any reply body is discarded.
     */
    @POST("v1/me/generalenquiry")
    Call<Void> sendGeneralEnquiry(@Header("Authorization") String token, @Body Object body);

    /**
     * Targets the installation identified by appId, whereas postNewInstallation posts to the
     * collection without an id; both reply with Installation.Response.
     */
    @POST("v1/me/installations/{appId}")
    Call<Installation.Response> postInstallation(@Header("Authorization") String token, @Path("appId") int appId, @Body Installation installation);

    @POST("v1/me/installations")
    Call<Installation.Response> postNewInstallation(@Header("Authorization") String token, @Body Installation installation);

    /**
     * Adds a child with a typed AddChildObject body, while connectToken returns the same response
     * type through the token route.
     */
    @POST("v1/me/children/add")
    Call<ChildRepository.AddChildResponse> addChild(@Header("Authorization") String token, @Body ChildRepository.AddChildObject body);

    //endregion

    //region NOTICES

    @GET("v1/me/resources{search}")
    Call<ResourceRepository.ResourceResponse> getResources(
            @Header("Authorization") String token,
            @Path(value = "search", encoded = true)
                    String string
    );

    /**
     * The notice id and the response type are both path values, and the untyped body carries any
     * details of the answer.
     */
    @POST("v1/feed/{id}/responses/{type}")
    Call<Void> sendNoticeResponse(@Header("Authorization") String token, @Path("id") long id, @Path("type") String type, @Body Object object);

    /**
     * Posts a StaffNotice built in StaffCreateNoticeActivity to a top-level message route, not one
     * under v1/me.
     */
    @POST("v1/message")
    Call<Void> sendStaffNotice(@Header("Authorization") String token, @Body StaffCreateNoticeActivity.StaffNotice staffNotice);

    //endregion

    //region COMMUNITY

    @GET("v1/communities")
    Call<CommunityRepository.CommunitySubscriptionList> getCommunitySubscriptions(@Header("Authorization") String token, @Query("search") String search, @Query("page") int page, @Query("rows_per_page") int rows_per_page);

    /**
     * This overload has no search parameter. Retrofit drops a null search query in the version
     * above, so both build the same request then: page 2 with rows_per_page 20 gives
     * v1/communities?page=2&rows_per_page=20, with parameters in declaration order.
     */
    @GET("v1/communities")
    Call<CommunityRepository.CommunitySubscriptionList> getCommunitySubscriptions(@Header("Authorization") String token, @Query("page") int page, @Query("rows_per_page") int rows_per_page);

    /**
     * The connect string is URL-encoded into the final path segment, and the body travels as an
     * untyped Object.
     */
    @POST("v1/communities/{connect}")
    Call<ServerResponse> subscribeToCommunity(@Header("Authorization") String token, @Body Object object, @Path("connect") String connect);

    @POST("v2/me/groups/{id}/subscribe")
    Call<ServerResponse> subscribeChannel(@Header("Authorization") String token, @Path("id") long channelId);

    /**
     * The all variants put the id after the action word rather than before it, so their routes are
     * built differently from the single-group ones.
     */
    @POST("v2/me/groups/all/subscribe/{id}")
    Call<ServerResponse> subscribeAllChannel(@Header("Authorization") String token, @Path("id") long channelId);

    @POST("v2/me/groups/{id}/unsubscribe")
    Call<ServerResponse> unsubscribeChannel(@Header("Authorization") String token, @Path("id") long channelId);

    @POST("v2/me/groups/all/unsubscribe/{id}")
    Call<ServerResponse> unsubscribeAllChannel(@Header("Authorization") String token, @Path("id") long channelId);

    /**
     * A DELETE with both ids in the path, returning nothing beyond the status.
     */
    @DELETE("v1/me/children/{childId}/viewers/{id}")
    Call<Void> blockViewer(@Header("Authorization") String token, @Path("childId") long childId, @Path("id") long viewerId);

    //endregion

    //region ARTICLES AND LISTINGS

    /**
     * Articles. Get a list of the available articles
     *
     * @param subscribed_ids The subscribed ids
     * @param app_type  The type of app
     * @return The list of articles
     */
    @GET("v1/articles")
    Call<List<Article>> getArticles(
            @Query("subscribed_ids") String subscribed_ids,
            @Query("app_type") String app_type
    );

    /**
     * Categories. Get the listing categories
     *
     * @param subscribed_ids The subscribed ids
     * @param app_type  The type of app
     * @param search    The search query
     * @param platform  The platform
     * @return The listings categories
     */
    @GET("v1/categories")
    Call<List<Category>> getCategories(
            @Query("subscribed_ids") String subscribed_ids,
            @Query("app_type") String app_type,
            @Query("search") String search,
            @Query("platform") String platform
    );

    /**
     * Listings. Get a list of the available listings
     *
     * @param subscribed_ids The subscribed ids
     * @param app_type    The type of app
     * @param sub_cat_id  The id of the subcategory
     * @param platform    The platform
     * @return The list of listings
     */
    @GET("v1/listings")
    Call<List<Listing>> getListings(
            @Query("subscribed_ids") String subscribed_ids,
            @Query("app_type") String app_type,
            @Query("subcategory") long sub_cat_id,
            @Query("platform") String platform
    );

    /**
     * Subcategories. Get subcategories for a parent category
     *
     * @param cat_id    The id of the category
     * @param subscribed_ids The subscribed ids
     * @param app_type  The type of app
     * @param platform  The platform
     * @return The list of subcategories
     */
    @GET("v1/categories/{categoryId}/subcategories")
    Call<List<SubCategory>> getSubCategories(
            @Path("categoryId") long cat_id,
            @Query("subscribed_ids") String subscribed_ids,
            @Query("app_type") String app_type,
            @Query("platform") String platform
    );

    //endregion

    //region APP INTERACTION

    @POST("v1/app_rating/like")
    Call<ServerResponse> likeApp(@Header("Authorization") String token);

    /**
     * Unlike likeApp, which sends only the token, a dislike carries a DislikeAppRequest body.
     */
    @POST("v1/app_rating/dislike")
    Call<ServerResponse> dislikeApp(@Header("Authorization") String token, @Body DislikeAppRequest dislikeAppRequest);

    //endregion

    //region SUBSCRIPTION

    @GET("v1/me/payments/plans")
    Call<SubscriptionRepository.SubscriptionPlanList> getSubscriptionPlans(@Header("Authorization") String token);

    /**
     * Despite its name, this is a POST that sends the chosen SubscriptionId and reads back a
     * payment id.
     */
    @POST("v1/me/payments/paid")
    Call<SubscriptionRepository.SubscriptionPaymentId> getSubscriptionPaymentId(@Header("Authorization") String token, @Body SubscriptionRepository.SubscriptionId subscriptionId);

    //endregion

    //region TEMP GOOGLE ADS

    @GET("temp/sgaoi")
    Call<TempGoogleRepository.Result> checkTempAds();

    //endregion

    //region T&Cs

    @GET("v1/agreement")
    Call<LoginRepository.TCsResponse> getTCs();

    /**
     * Same agreement route as the no-argument getTCs, with an Authorization header added for
     * signed-in callers.
     */
    @GET("v1/agreement")
    Call<LoginRepository.TCsResponse> getTCs(@Header("Authorization") String token);

    //endregion

    //region ABSENTEES AND PAYMENTS

    @GET("v1/me/schools/absenteeismreasons")
    Call<AbsenteeRepository.AbsenteeReasonList> getAbsenteeReasons(@Header("Authorization") String token);

    /**
     * Reads reports for every child in one list, whereas postAbsentee creates them one child at a
     * time.
     */
    @GET("v1/me/children/absenteereports")
    Call<AbsenteeRepository.AbsenteeList> getAbsentees(@Header("Authorization") String token);

    @GET("v1/me/schools/accountstatements")
    Call<AccountStatementRepository.AccountStatementList> getAccountStatements(@Header("Authorization") String token);

    /**
     * Sends an EvberiaPaymentItem and reads back a payment id. postEvberiaPaymentStatus then posts
     * a status with an untyped body to the sibling route.
     */
    @POST("v3/me/evberia/get_payment_id2")
    Call<AccountStatementRepository.EvberiaPaymentId> getEvberiaPaymentId(@Header("Authorization") String token, @Body AccountStatementRepository.EvberiaPaymentItem evberiaPaymentItem);

    @POST("v3/me/evberia/put_payment_status")
    Call<ServerResponse> postEvberiaPaymentStatus(@Header("Authorization") String token, @Body Object evberiaPaymentStatus);

    /**
     * This is a POST even though it reads a payment item, because the PaymentRequestObject body
     * carries the lookup.
     */
    @POST("v1/schools/payments")
    Call<AccountStatementRepository.PaymentResponseObject> getPaymentItemById(@Header("Authorization") String token, @Body AccountStatementRepository.PaymentRequestObject payment);

    /**
     * Sends no Authorization header and sits under the temp prefix like checkTempAds, with an
     * explicit JSON content-type header.
     */
    @POST("temp/connect-portal")
    @Headers({"content-type: application/json"})
    Call<Accessd6RidesResponse> accessd6Rides(@Body Accessd6RidesRequest accessd6RidesRequest);

    //endregion
}
