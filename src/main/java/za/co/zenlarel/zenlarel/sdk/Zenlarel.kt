/*
 * Sets up the SDK from a ZenlarelConfig and offers static entry points into its screens, account
 * state and push notifications. Construction writes the config into SharedPreferencesManager. When
 * an access token is already stored, it also refreshes the cached user profile and registers or
 * updates the device installation. Each screen launcher wraps its destination in a
 * LoginCheckActivity intent under the NEXT_INTENT extra, so the login check runs before the
 * destination opens. Session state is read from preferences: a non-empty ACCESS_TOKEN counts as
 * logged in, and logout blanks it together with the refresh token and installation ID.
 */
package za.co.zenlarel.zenlarel.sdk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.libraries.places.api.Places
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import java.util.UUID
import javax.inject.Inject
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.activities.AddZenlarelActivity
import za.co.zenlarel.zenlarel.activities.BookTripActivity
import za.co.zenlarel.zenlarel.activities.CreateTripActivity
import za.co.zenlarel.zenlarel.activities.LoginActivity
import za.co.zenlarel.zenlarel.activities.LoginCheckActivity
import za.co.zenlarel.zenlarel.activities.MyBookedTripsActivity
import za.co.zenlarel.zenlarel.activities.MyDrivingTripsActivity
import za.co.zenlarel.zenlarel.activities.SearchTripsActivity
import za.co.zenlarel.zenlarel.activities.SettingsActivity
import za.co.zenlarel.zenlarel.activities.ZenlarelManagementActivity
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.models.ZenlarelConfig
import za.co.zenlarel.zenlarel.repositories.LoginRepository
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.repositories.ZenlarelRepository
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.NotificationHandler
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.ACCESS_TOKEN
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.CLIENT_ID
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.CLIENT_SECRET
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.FCM_TOKEN
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.INSTALLATION_ID
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.IS_STAGING
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.PHONE_NUMBER
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.REFRESH_TOKEN
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.THIRD_PARTY_INSTALLATION_ID
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.THIRD_PARTY_USER_ID
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.USER
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.USER_INFO_COMPLETED

/**
 * Constructing an instance does the work: the init block writes the config to preferences and may
 * start network calls. Every construction, including the one in reInit, repeats those side
 * effects.
 */
class Zenlarel @Inject constructor(private val context: Context, private val zenlarelConfig: ZenlarelConfig){

    /**
     * Assigned in init after the repositories, and also used later by the asynchronous profile
     * callback to store the merged user.
     */
    private val spm: SharedPreferencesManager
    private var zenlarelRepository: ZenlarelRepository

    private var loginRepository: LoginRepository
    private var userRepository: UserRepository
    init {
        loginRepository = LoginRepository(context)
        userRepository = UserRepository(context)
        zenlarelRepository = ZenlarelRepository(context)

        // Places is initialised with the API key from the string resources on every construction,
        // before any preference is read.
        Places.initialize(context, context.getString(R.string.google_places_api_key))

        spm = SharedPreferencesManager(context)
        if(zenlarelConfig.fcmToken != null){
            // Stores the token and creates or updates the installation right away, depending on
            // whether INSTALLATION_ID is already stored.
            setFCMToken(context, zenlarelConfig.fcmToken!!)
        }

        // IS_STAGING is reset to false only when no session is stored, so a logged-in user keeps
        // whatever staging value was saved earlier.
        if(spm.getValueString(ACCESS_TOKEN) == "") {
            spm.save(IS_STAGING, false)
        }

        // A null config value leaves the previously stored ID in place rather than clearing it;
        // the same holds for the user ID below.
        if(zenlarelConfig.installationId != null){
            spm.save(THIRD_PARTY_INSTALLATION_ID, zenlarelConfig.installationId!!)
        }
        if(zenlarelConfig.userId != null){
            spm.save(THIRD_PARTY_USER_ID, zenlarelConfig.userId!!)
        }
        // Save the FCM Token
        if(zenlarelConfig.fcmToken != null){
            spm.save(FCM_TOKEN, zenlarelConfig.fcmToken!!)
        }

        // A blank phone number, such as "" or "   ", keeps the number stored by an earlier run.
        if(zenlarelConfig.phoneNumber.isNotBlank()){
            spm.save(PHONE_NUMBER, zenlarelConfig.phoneNumber)
        }

        // Client credentials are written unconditionally, so each construction overwrites the
        // stored pair with this config's values.
        spm.save(CLIENT_ID, zenlarelConfig.clientId)
        spm.save(CLIENT_SECRET, zenlarelConfig.clientSecret)

        // Runs only with a stored session and after all the saves above. The calls are fired
        // without waiting, and their listeners ignore failures, so construction never blocks on
        // the network.
        if(spm.getValueString(ACCESS_TOKEN) != ""){
            // refresh the user profile on start up
            UserRepository(context).getProfile(object : NetworkResponseListener<User> {
                override fun success(code: Int, data: User) {
                    // fill any fields the profile is missing from the configuration
                    if(data.firstName == null){
                        data.firstName = zenlarelConfig.userFirstName
                    }
                    if(data.lastName == null){
                        data.lastName = zenlarelConfig.userLastName
                    }
                    if(data.phoneNumber == null){
                        data.phoneNumber = zenlarelConfig.phoneNumber
                    }
                    if (data.image == null){
                        data.image = zenlarelConfig.userImageUrl
                    }
                    // The merged profile replaces the cached USER JSON. On failure or no network,
                    // the previously cached JSON stays as it was.
                    spm.save(USER, Gson().toJson(data))
                }
                override fun failure(code: Int, errorMessage: String) {
                    //do nothing
                }
                override fun isLoading(isLoading: Boolean) {
                }
                override fun notReached() {
                    //do nothing
                }
            })
            // create the installation, or update it if it already exists
            val repository = LoginRepository(context)
            // The branch is deliberately empty. The setFCMToken call earlier in this same
            // construction already created or updated the installation, and repeating it here
            // would send a second request.
            if(zenlarelConfig.fcmToken != null) {
                // setFCMToken above has already created or updated the installation
            } else if(spm.getValueString(INSTALLATION_ID) == "") {
                // create installation
                repository.createInstallation(object : NetworkResponseListener<Any> {
                    override fun success(code: Int, data: Any) {}
                    override fun failure(code: Int, errorMessage: String) {}
                    override fun isLoading(isLoading: Boolean) {}
                    override fun notReached() {}
                })
            }else{
                // update the installation
                repository.updateInstallation(object : NetworkResponseListener<Any> {
                    override fun success(code: Int, data: Any) {}
                    override fun failure(code: Int, errorMessage: String) {}
                    override fun isLoading(isLoading: Boolean) {}
                    override fun notReached() {}
                })
            }
        }
    }
    /**
     * Builds a fresh instance with the same context and config, which reruns the whole init block.
     * The new object is discarded, and this instance's repository fields are left unchanged.
     */
    fun reInit(){
        Zenlarel(context, zenlarelConfig)
    }

    companion object {
        /**
         * The launchers below share one pattern: the destination intent travels as a Parcelable
         * extra inside the LoginCheckActivity intent, and only the login check intent is started
         * here.
         */
        fun bookTrip(context: Context){
            val loginIntent = Intent(context, LoginCheckActivity::class.java)
            // NEW_TASK lets these launchers start activities from a Context that is not an
            // Activity, such as an application context.
            loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val nextIntent = Intent(context, SearchTripsActivity::class.java)
            // The flag is set on both the login check intent and the destination intent.
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            loginIntent.putExtra("NEXT_INTENT", nextIntent)

            context.startActivity(loginIntent)
        }

        fun bookTrip(context: Context, id: UUID){
            val loginIntent = Intent(context, LoginCheckActivity::class.java)
            loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val nextIntent = Intent(context, BookTripActivity::class.java)
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            loginIntent.putExtra("NEXT_INTENT", nextIntent)

            // extras for zenlarel post trip
            nextIntent.putExtra("TRIP_ID", id.toString())

            context.startActivity(loginIntent)
        }

        fun driveForRequest(context: Context, id: UUID){
            val loginIntent = Intent(context, LoginCheckActivity::class.java)
            loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val nextIntent = Intent(context, CreateTripActivity::class.java)
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            loginIntent.putExtra("NEXT_INTENT", nextIntent)

            // extras for zenlarel post trip
            nextIntent.putExtra("RIDER_REQUEST_ID", id.toString())

            context.startActivity(loginIntent)
        }

        fun bookTripForOrganisation(context: Context, orgId: UUID ){
            val loginIntent = Intent(context, LoginCheckActivity::class.java)
            loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val nextIntent = Intent(context, SearchTripsActivity::class.java)
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            loginIntent.putExtra("NEXT_INTENT", nextIntent)


            // extras for zenlarel post trip
            nextIntent.putExtra("ORGANISATION_ID", orgId.toString())

            context.startActivity(loginIntent)
        }

        fun bookedTrips(context: Context){
            val loginIntent = Intent(context, LoginCheckActivity::class.java)
            loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val nextIntent = Intent(context, MyBookedTripsActivity::class.java)
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            loginIntent.putExtra("NEXT_INTENT", nextIntent)

            context.startActivity(loginIntent)
        }

        fun drivingTrips(context: Context){
            val loginIntent = Intent(context, LoginCheckActivity::class.java)
            loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val nextIntent = Intent(context, MyDrivingTripsActivity::class.java)
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            loginIntent.putExtra("NEXT_INTENT", nextIntent)

            context.startActivity(loginIntent)
        }

        fun createTrip(context: Context){
            val loginIntent = Intent(context, LoginCheckActivity::class.java)
            loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val nextIntent = Intent(context, CreateTripActivity::class.java)
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            loginIntent.putExtra("NEXT_INTENT", nextIntent)

            context.startActivity(loginIntent)
        }

        fun settings(context: Context){
            val loginIntent = Intent(context, LoginCheckActivity::class.java)
            loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val nextIntent = Intent(context, SettingsActivity::class.java)
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            loginIntent.putExtra("NEXT_INTENT", nextIntent)

            context.startActivity(loginIntent)
        }

        /**
         * Logged in means a non-empty ACCESS_TOKEN. After logout blanks the token, this returns
         * false.
         */
        fun isLoggedIn(context: Context): Boolean {
            val prefs = SharedPreferencesManager(context)
            return !prefs.getValueString(ACCESS_TOKEN).equals("")
        }

        fun toLogin(context: Context){
            // Opens LoginActivity directly, skipping LoginCheckActivity and any NEXT_INTENT.
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        fun setOnSetupListener(onSetupListener: ZenlarelSingleton.OnSetupListener) {
            ZenlarelSingleton.setOnSetupListener(onSetupListener)
        }

         /**
          * Can be called on its own whenever the token changes; init also calls it when the config
          * carries a token. Results of the create or update are ignored.
          */
         fun setFCMToken(context: Context, token: String){
            val spm = SharedPreferencesManager(context)
            spm.save(FCM_TOKEN, token)
            // create the installation, or update it if it already exists
            val loginRepository = LoginRepository(context)
            // Logout blanks INSTALLATION_ID, so the first token registered after a logout creates
            // a new installation instead of updating the old one.
            if(spm.getValueString(INSTALLATION_ID) == "") {
                // create installation
                loginRepository.createInstallation(object : NetworkResponseListener<Any> {
                    override fun success(code: Int, data: Any) {}
                    override fun failure(code: Int, errorMessage: String) {}
                    override fun isLoading(isLoading: Boolean) {}
                    override fun notReached() {}
                })
            }else{
                // update the installation
                loginRepository.updateInstallation(object : NetworkResponseListener<Any> {
                    override fun success(code: Int, data: Any) {}
                    override fun failure(code: Int, errorMessage: String) {}
                    override fun isLoading(isLoading: Boolean) {}
                    override fun notReached() {}
                })
            }
        }
        @Suppress("unused")
        fun toZipalongs(context: Context) {
            context.startActivity(Intent(context, ZenlarelManagementActivity::class.java))
        }

        @Suppress("unused")
        fun toAddZipalongs(context: Context) {
            context.startActivity(Intent(context, AddZenlarelActivity::class.java))
        }

        @Suppress("unused")
        fun getProfile(context: Context, networkResponseListener: NetworkResponseListener<User>){
            val userRepository = UserRepository(context)
            userRepository.getProfile(networkResponseListener)
        }

        @Suppress("unused")
        fun updateProfile(context: Context, user: User, byteArray: ByteArray?, networkResponseListener: NetworkResponseListener<User>){
            val userRepository = UserRepository(context)
            userRepository.updateProfile(user, byteArray, networkResponseListener)
        }

        /**
         * Only the presence of the "zenlarel" data key is checked, never its value.
         */
        fun isZenlarelNotification(remoteMessage: RemoteMessage): Boolean {
            return remoteMessage.data.containsKey("zenlarel")
        }

        /**
         * Same key check as isZenlarelNotification, applied to a Bundle instead of a
         * RemoteMessage.
         */
        fun isZenlarelNotificationGCM(bundle: Bundle): Boolean {
            return bundle.containsKey("zenlarel")
        }

        /**
         * Copies every data entry into a String extra in a Bundle, so FCM messages and
         * Bundle-based messages reach the same NotificationHandler call. A message with no data
         * still passes an empty bundle.
         */
        fun handleFcmMessage(applicationContext: Context, remoteMessage: RemoteMessage, defaultIntent: Intent) {
            val bundle = Bundle()
            for(key in remoteMessage.data.keys){
                bundle.putString(key, remoteMessage.data[key])
            }
            NotificationHandler.handleFcmMessage(applicationContext, bundle, defaultIntent)
        }

        fun handleFcmMessageGCM(applicationContext: Context, bundle: Bundle, defaultIntent: Intent) {
            NotificationHandler.handleFcmMessage(applicationContext, bundle, defaultIntent)
        }

        public val ENV_STAGING = 0
        public val ENV_LIVE = 1

        /**
         * Returns false when IS_STAGING was never saved.
         */
        fun isStagingMode(context: Context): Boolean {
            return SharedPreferencesManager(context).getValueBoolean(IS_STAGING, false)
        }

        /**
         * Clears the tokens, the installation ID and the USER_INFO_COMPLETED flag. The cached USER
         * JSON, FCM token, client credentials and staging flag stay stored; the staging flag is
         * reset to false by the next construction because the token is now empty.
         */
        fun logout(context: Context) {
            val prefs = SharedPreferencesManager(context)
            prefs.save(ACCESS_TOKEN, "")
            prefs.save(REFRESH_TOKEN, "")
            prefs.save(INSTALLATION_ID, "")
            prefs.save(USER_INFO_COMPLETED, false)
        }
    }
}
