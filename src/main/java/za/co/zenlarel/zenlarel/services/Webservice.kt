/*
 * Declares each HTTP call as a Retrofit method, which ApiClient turns into a working client. Each
 * returns a Call that does nothing until it is enqueued or executed. Typed bodies go through
 * ApiClient's Gson, so a Kotlin field like startDate is sent as start_date, while HashMap and
 * JsonObject bodies keep their keys as written. Retrofit leaves out null @Part and @Query values,
 * but a null @Path id makes it refuse the call before sending; under enqueue this arrives as
 * onFailure.
 */
package za.co.zenlarel.zenlarel.services

import com.google.gson.JsonObject
import java.util.UUID
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import za.co.zenlarel.zenlarel.models.BookedTrip
import za.co.zenlarel.zenlarel.models.BookedTripAction
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.models.Event
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.models.Vehicle
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.requestObjects.BookTripRequest
import za.co.zenlarel.zenlarel.requestObjects.CreateEventRequest
import za.co.zenlarel.zenlarel.requestObjects.DoGetTokenFromCheckoutRequest
import za.co.zenlarel.zenlarel.requestObjects.InstallationRequest
import za.co.zenlarel.zenlarel.requestObjects.OTPResendViaSMSRequest
import za.co.zenlarel.zenlarel.requestObjects.OTPViaSMSRequest
import za.co.zenlarel.zenlarel.requestObjects.PickupAllocationRequest
import za.co.zenlarel.zenlarel.requestObjects.ReasonRequest
import za.co.zenlarel.zenlarel.requestObjects.TripCostEstRequest
import za.co.zenlarel.zenlarel.requestObjects.UpdateTripRequest
import za.co.zenlarel.zenlarel.responseObjects.BookTripResponse
import za.co.zenlarel.zenlarel.responseObjects.BookedTripsResponse
import za.co.zenlarel.zenlarel.responseObjects.CancelBookingResponse
import za.co.zenlarel.zenlarel.responseObjects.DeleteVehicleResponse
import za.co.zenlarel.zenlarel.responseObjects.DeleteZipalongResponse
import za.co.zenlarel.zenlarel.responseObjects.DrivingTripsResponse
import za.co.zenlarel.zenlarel.responseObjects.InstallationResponse
import za.co.zenlarel.zenlarel.responseObjects.OTPViaSMSResponse
import za.co.zenlarel.zenlarel.responseObjects.PeachGetCheckoutIdResponse
import za.co.zenlarel.zenlarel.responseObjects.RegisterResponse
import za.co.zenlarel.zenlarel.responseObjects.TokenResponse
import za.co.zenlarel.zenlarel.responseObjects.TripCostEstResponse
import za.co.zenlarel.zenlarel.responseObjects.TripInProgressResponse
import za.co.zenlarel.zenlarel.responseObjects.UpdateTripResponse

/**
 * The rides API. Identity calls (OTP, token) go to the identity host, the rest to the main host
 * (see ApiClient). Every authorised call takes the "Bearer ..." header as its first argument.
 */
interface Webservice {

    /**
     * First step of the OTP sign-in; like the three identity calls below it, it takes no auth
     * header.
     */
    @POST("otp/sms")
    fun sendOTPViaSMS(@Body request: OTPViaSMSRequest): Call<OTPViaSMSResponse>

    /**
     * Asks for the SMS again; the body adds resend_token to the phone number.
     */
    @POST("otp/sms/resend")
    fun resendOTPViaSMS(@Body request: OTPResendViaSMSRequest): Call<OTPViaSMSResponse>

    /**
     * Same body and reply type as the SMS call, sent to the otp/call path instead.
     */
    @POST("otp/call")
    fun resendOTPViaCall(@Body request: OTPViaSMSRequest): Call<OTPViaSMSResponse>

    /**
     * Form-encoded, not JSON, so the field names are spelled out here and the Gson policy plays no
     * part. TokenRequest holds the same five values with the grant type fixed at "otp".
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun getTokenWithOTP(@Field("grant_type") grantType: String, @Field("client_id") clientId: String,
                        @Field("client_secret") clientSecret: String, @Field("phone_number") phoneNumber: String,
                        @Field("verification_token") verificationToken: String): Call<TokenResponse>

    /**
     * Auth header only and no body; the reply carries a single registered flag.
     */
    @POST("me/register")
    fun register(@Header("Authorization") auth: String): Call<RegisterResponse>

    @POST("installations")
    fun createInstallation(@Header("Authorization") auth: String, @Body request: InstallationRequest): Call<InstallationResponse>

    /**
     * Same body as create; the id is non-null, so the path is always filled.
     */
    @PUT("installations/{id}")
    fun updateInstallation(@Header("Authorization") auth: String, @Path("id") id: UUID, @Body request: InstallationRequest): Call<InstallationResponse>

    /**
     * Returns the whole User, organisations and card fields included.
     */
    @GET("me")
    fun getProfile(@Header("Authorization") auth: String): Call<User>

    /**
     * Multipart, so each field is its own part. Only the names are required; a null passphrase,
     * notes, image or home place part is left out. The image part carries its own name, which is
     * why Retrofit requires it to have none in the annotation.
     */
    @Multipart
    @POST("me")
    fun updateProfile(@Header("Authorization") auth: String, @Part("first_name") firstName: RequestBody,
                      @Part("last_name") lastName: RequestBody, @Part("passphrase") passphrase: RequestBody?,
                      @Part("notes") notes: RequestBody?, @Part image: MultipartBody.Part?,
                      @Part("home_google_place_id") homeGooglePlaceId: RequestBody?): Call<User>

    /**
     * First payment step: no body, and it returns a checkout id.
     */
    @POST("payments/checkout")
    fun getPeachCheckoutId(@Header("Authorization") auth: String): Call<PeachGetCheckoutIdResponse>

    /**
     * Second payment step: sends that checkout id and gets a User back, with its card fields.
     */
    @POST("payments/token")
    fun doGetTokenFromCheckout(@Header("Authorization") auth: String, @Body request: DoGetTokenFromCheckoutRequest): Call<User>

    /**
     * Each map entry becomes a query parameter; an empty map sends none.
     */
    @GET("trips")
    fun getTrips(@Header("Authorization") auth: String, @QueryMap params: Map<String, String>): Call<List<Trip>>

    /**
     * Prices a booking before it is made; a null trip id is refused before sending.
     */
    @POST("trips/{id}/estimate")
    fun getTripCostEst(@Header("Authorization") auth: String, @Path("id") tripId: UUID?, @Body request: TripCostEstRequest): Call<TripCostEstResponse>

    /**
     * The trip id is non-null here, unlike the estimate; the body's zipalongs go out as an array
     * of ZenlarelRequest objects.
     */
    @POST("trips/{id}/book")
    fun bookTrip(@Header("Authorization") auth: String, @Path("id") tripId: UUID, @Body request: BookTripRequest): Call<BookTripResponse>

    @GET("me/booked-trips")
    fun getBookedTrips(@Header("Authorization") auth: String, @QueryMap params: Map<String, String>): Call<BookedTripsResponse>

    @GET("me/booked-trips/{id}")
    fun getBookedTrip(@Header("Authorization") auth: String, @Path("id") id: UUID?): Call<BookedTrip>

    /**
     * The reply is a bare JSON array mapped to BookedTripAction objects.
     */
    @GET("me/booked-trips/{id}/actions")
    fun getBookedTripActions(@Header("Authorization") auth: String, @Path("id") id: UUID?): Call<List<BookedTripAction>>

    /**
     * Takes a ready-built JsonObject, which Gson writes as is, so its keys must already be
     * snake_case. The reply is an untyped map, and with Gson's defaults any JSON number in it
     * comes back as a Double.
     */
    @POST("driving-trips")
    fun createTrip(@Header("Authorization") auth: String, @Body request: JsonObject): Call<HashMap<String, Any>>

    @PUT("driving-trips/{id}")
    fun updateTrip(@Header("Authorization") auth: String, @Path("id") id: UUID?, @Body request: UpdateTripRequest): Call<UpdateTripResponse>

    /**
     * Takes a HashMap where the other list calls accept any Map.
     */
    @GET("driving-trips")
    fun getDrivingTrips(@Header("Authorization") auth: String, @QueryMap params: HashMap<String, String>): Call<DrivingTripsResponse>

    @GET("driving-trips/{id}")
    fun getDrivingTrip(@Header("Authorization") auth: String, @Path("id") id: UUID?): Call<DrivingTrip>

    /**
     * Takes the same ReasonRequest body as the allocation cancel and reject calls.
     */
    @POST("driving-trips/{id}/cancel")
    fun cancelDrivingTrip(@Header("Authorization") auth: String, @Path("id") id: UUID?, @Body request: ReasonRequest): Call<CancelBookingResponse>

    /**
     * No body; the reply only reports success.
     */
    @POST("driving-trips/{id}/start")
    fun startTrip(@Header("Authorization") auth: String, @Path("id") id: UUID?): Call<TripInProgressResponse>

    @POST("driving-trips/{id}/end")
    fun endTrip(@Header("Authorization") auth: String, @Path("id") id: UUID?): Call<TripInProgressResponse>

    /**
     * Rider and driver event lists share the Event shape and differ only in path.
     */
    @GET("events/rider")
    fun getRiderEvents(@Header("Authorization") auth: String, @QueryMap params: HashMap<String, String>): Call<List<Event>?>

    @GET("events/driver")
    fun getDriverEvents(@Header("Authorization") auth: String, @QueryMap params: HashMap<String, String>): Call<List<Event>?>

    /**
     * The new Event comes back typed as nullable; Retrofit gives a null body for a 204.
     */
    @POST("events")
    fun createEvent(@Header("Authorization") auth: String, @Body request: CreateEventRequest): Call<Event?>

    /**
     * No query parameters; returns the user's passengers as Zenlarel objects.
     */
    @GET("me/zipalongs")
    fun getZipalongs(@Header("Authorization") auth: String): Call<List<Zenlarel>?>

    /**
     * The part order differs from updateProfile: here image comes third and passphrase last. Both
     * notes and passphrase are RequestBody?, so swapped arguments still compile.
     */
    @Multipart
    @POST("me/zipalongs")
    fun createZenlarel(@Header("Authorization") auth: String, @Part("first_name") firstName: RequestBody,
                       @Part("last_name") lastName: RequestBody, @Part image: MultipartBody.Part?,
                       @Part("notes") notes: RequestBody?, @Part("passphrase") passphrase: RequestBody?): Call<Zenlarel?>

    /**
     * Uses POST, not PUT, to the id path, with the same parts as create.
     */
    @Multipart
    @POST("me/zipalongs/{id}")
    fun updateZenlarel(@Header("Authorization") auth: String, @Path("id") id: UUID?, @Part("first_name") firstName: RequestBody,
                       @Part("last_name") lastName: RequestBody, @Part image: MultipartBody.Part?,
                       @Part("notes") notes: RequestBody?, @Part("passphrase") passphrase: RequestBody?): Call<Zenlarel?>

    @DELETE("me/zipalongs/{id}")
    fun deleteZenlarel(@Header("Authorization") auth: String, @Path("id") id: UUID?): Call<DeleteZipalongResponse?>

    /**
     * Values are typed nullable, but Retrofit refuses a query map that holds a null value, so such
     * keys must be left out.
     */
    @GET("vehicles")
    fun getVehicles(@Header("Authorization") auth: String, @QueryMap params: Map<String, String?>): Call<List<Vehicle>>

    /**
     * driver_id goes twice: as a query parameter, dropped when null, and as a required part. The
     * seat count is a RequestBody like the text fields, so callers wrap the number as text.
     */
    @Multipart
    @POST("vehicles")
    fun createVehicle(@Header("Authorization") auth: String, @Query("driver_id") driverId: UUID?,
                      @Part("number_plate") numberPlate: RequestBody, @Part("make") make: RequestBody,
                      @Part("model") model: RequestBody, @Part("year") year: RequestBody,
                      @Part("color") color: RequestBody, @Part("num_passenger_seats") numPassengerSeats: RequestBody,
                      @Part("driver_id") driverIdPart: RequestBody, @Part image: MultipartBody.Part?): Call<Vehicle>

    /**
     * Same parts as create, minus both driver_id copies.
     */
    @Multipart
    @POST("vehicles/{id}")
    fun updateVehicle(@Header("Authorization") auth: String, @Path("id") id: UUID?,
                      @Part("number_plate") numberPlate: RequestBody, @Part("make") make: RequestBody,
                      @Part("model") model: RequestBody, @Part("year") year: RequestBody,
                      @Part("color") color: RequestBody, @Part("num_passenger_seats") numPassengerSeats: RequestBody,
                      @Part image: MultipartBody.Part?): Call<Vehicle>

    @DELETE("vehicles/{id}")
    fun deleteVehicle(@Header("Authorization") auth: String, @Path("id") id: UUID?): Call<DeleteVehicleResponse>

    /**
     * A plain map body, so the keys go out exactly as RiderRequestRepository writes them.
     */
    @POST("rider-requests")
    fun createRiderRequest(@Header("Authorization") auth: String, @Body request: HashMap<String, String>): Call<RiderRequest>

    @GET("rider-requests/{id}")
    fun getRiderRequest(@Header("Authorization") auth: String, @Path("id") id: UUID): Call<RiderRequest>

    /**
     * organisation_id is the only key RiderRequestRepository puts in this map.
     */
    @GET("rider-requests")
    fun listRiderRequests(@Header("Authorization") auth: String, @QueryMap params: Map<String, String>): Call<List<RiderRequest>>

    @PUT("rider-requests/{id}")
    fun updateRiderRequest(@Header("Authorization") auth: String, @Path("id") id: UUID?, @Body request: HashMap<String, String>): Call<RiderRequest>

    /**
     * POST with no body; the reply uses the shared success shape.
     */
    @POST("rider-requests/{id}/archive")
    fun archiveRiderRequest(@Header("Authorization") auth: String, @Path("id") id: UUID): Call<CancelBookingResponse>

    /**
     * Goes to allocations/{id}/cancel, so the id is an allocation's, not a booking's.
     */
    @POST("allocations/{id}/cancel")
    fun cancelBooking(@Header("Authorization") auth: String, @Path("id") id: UUID?, @Body request: ReasonRequest): Call<CancelBookingResponse>

    @POST("allocations/{id}/accept")
    fun acceptAllocation(@Header("Authorization") auth: String, @Path("id") id: UUID?): Call<CancelBookingResponse>

    /**
     * Same ReasonRequest body as cancel; accept above sends no body.
     */
    @POST("allocations/{id}/reject")
    fun rejectAllocation(@Header("Authorization") auth: String, @Path("id") id: UUID?, @Body request: ReasonRequest): Call<CancelBookingResponse>

    /**
     * Gson sends PickupAllocationRequest's private fields as not_picked_up and reason.
     */
    @POST("allocations/{id}/pickup")
    fun pickUpAllocation(@Header("Authorization") auth: String, @Path("id") id: UUID, @Body request: PickupAllocationRequest): Call<CancelBookingResponse>

    /**
     * No body; the non-null id always fills the path.
     */
    @POST("allocations/{id}/dropoff")
    fun dropOffAllocation(@Header("Authorization") auth: String, @Path("id") id: UUID): Call<CancelBookingResponse>
}
