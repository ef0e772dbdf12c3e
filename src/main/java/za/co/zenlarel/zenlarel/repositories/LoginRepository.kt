/*
 * Drives phone-number sign-in and device installation registration through two Retrofit services:
 * one built for the identity base URL handles OTP delivery and the token exchange, the other for
 * the main API handles registration and installation records. Each method sets the listener's
 * loading flag, enqueues an asynchronous call, and in the callback clears loading first. It then
 * reports success with a value taken from the body, failure with the status and the error body's
 * "message" field, or notReached when that error body can't be parsed. Calls pass state to each
 * other through stored preferences. The SMS and call OTP requests store a resend token that
 * resendOTPViaSMS reads. getTokenWithOTP stores the access token that register and both
 * installation calls send as a Bearer header, and createInstallation stores the id that
 * updateInstallation puts in its request.
 */
package za.co.zenlarel.zenlarel.repositories

import android.content.Context

import java.util.UUID

import javax.inject.Inject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import za.co.zenlarel.zenlarel.requestObjects.InstallationRequest
import za.co.zenlarel.zenlarel.requestObjects.OTPResendViaSMSRequest
import za.co.zenlarel.zenlarel.requestObjects.OTPViaSMSRequest
import za.co.zenlarel.zenlarel.requestObjects.TokenRequest
import za.co.zenlarel.zenlarel.responseObjects.InstallationResponse
import za.co.zenlarel.zenlarel.responseObjects.OTPViaSMSResponse
import za.co.zenlarel.zenlarel.responseObjects.RegisterResponse
import za.co.zenlarel.zenlarel.responseObjects.TokenResponse
import za.co.zenlarel.zenlarel.services.ApiClient
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.services.Webservice
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

/**
 * Built with an injected Context, which it keeps for preferences, package info and creating both
 * services.
 */
class LoginRepository @Inject constructor(private val context: Context) {


    /**
     * Store shared by every method here: the source of client credentials, tokens and ids, and the
     * place where results are saved.
     */
    private val spm = SharedPreferencesManager(context)

    /**
     * Two separate services, because identity calls and main API calls are created with different
     * URL options on ApiClient.
     */
    private val identityWebservice: Webservice = ApiClient.create(context, ApiClient.URL_OPTION_IDENTITY)
    private val webservice: Webservice = ApiClient.create(context, ApiClient.URL_OPTION_ZENLAREL)

    /**
     * Delivers the server's resend token as a string and also saves it for a later
     * resendOTPViaSMS. A null token would become the text "null" through toString.
     */
    fun sendOTPViaSMS(phoneNumber: String, networkResponseListener: NetworkResponseListener<String>) {
        val request = OTPViaSMSRequest()
        request.phone = phoneNumber

        // Every callback path below sets loading back to false before reporting, so the listener
        // always sees the flag cleared before success, failure or notReached.
        networkResponseListener.isLoading(true)
        identityWebservice.sendOTPViaSMS(request)
            .enqueue(object : Callback<OTPViaSMSResponse> {

                override fun onResponse(call: Call<OTPViaSMSResponse>, response: Response<OTPViaSMSResponse>) {
                    networkResponseListener.isLoading(false)
                    val data = response.body()
                    if (data != null) {
                        // The listener is notified before the token is saved, so code reacting
                        // synchronously inside success still reads the previously stored token.
                        networkResponseListener.success(response.code(), data.resendToken.toString())
                        spm.save(SharedPreferencesManager.OTP_RESEND_TOKEN, data.resendToken.toString())
                    } else {
                        var errorObj = JSONObject()
                        try {
                            // A null error body fails the !! check, and non-JSON text or a missing
                            // "message" key throws JSONException; the catch turns each of these
                            // into notReached. For example, a 400 with {"message":"Bad number"}
                            // yields failure(400, "Bad number").
                            errorObj = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), errorObj.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                // Transport errors such as no connection are reported as status 500 with the
                // exception message, which may be null.
                override fun onFailure(call: Call<OTPViaSMSResponse>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }

    /**
     * Sends the resend token saved by the previous send or resend, then replaces it with the new
     * token from the response. If none was ever saved, the request carries whatever the store
     * returns for a missing key.
     */
    fun resendOTPViaSMS(phoneNumber: String, networkResponseListener: NetworkResponseListener<String>) {
        val request = OTPResendViaSMSRequest()
        request.phone = phoneNumber
        request.resend_token = spm.getValueString(SharedPreferencesManager.OTP_RESEND_TOKEN)

        networkResponseListener.isLoading(true)
        identityWebservice.resendOTPViaSMS(request)
            .enqueue(object : Callback<OTPViaSMSResponse> {

                override fun onResponse(call: Call<OTPViaSMSResponse>, response: Response<OTPViaSMSResponse>) {
                    networkResponseListener.isLoading(false)
                    val data = response.body()
                    if (data != null) {
                        networkResponseListener.success(response.code(), data.resendToken.toString())
                        spm.save(SharedPreferencesManager.OTP_RESEND_TOKEN, data.resendToken.toString())
                    } else {
                        var errorObj = JSONObject()
                        try {
                            errorObj = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), errorObj.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                override fun onFailure(call: Call<OTPViaSMSResponse>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }

    /**
     * Uses the same request shape as the first SMS send, with no resend token. The token in the
     * response still overwrites the stored one.
     */
    fun resendOTPViaCall(phoneNumber: String, networkResponseListener: NetworkResponseListener<String>) {
        val request = OTPViaSMSRequest()
        request.phone = phoneNumber

        networkResponseListener.isLoading(true)
        identityWebservice.resendOTPViaCall(request)
            .enqueue(object : Callback<OTPViaSMSResponse> {

                override fun onResponse(call: Call<OTPViaSMSResponse>, response: Response<OTPViaSMSResponse>) {
                    networkResponseListener.isLoading(false)
                    val data = response.body()
                    if (data != null) {
                        networkResponseListener.success(response.code(), data.resendToken.toString())
                        spm.save(SharedPreferencesManager.OTP_RESEND_TOKEN, data.resendToken.toString())
                    } else {
                        var errorObj = JSONObject()
                        try {
                            errorObj = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), errorObj.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                override fun onFailure(call: Call<OTPViaSMSResponse>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }

    /**
     * Builds the token request from the phone number, the OTP and the client id and secret held in
     * preferences. The service receives the request's fields as separate arguments rather than the
     * object itself.
     */
    fun getTokenWithOTP(phoneNumber: String, otp: String, networkResponseListener: NetworkResponseListener<String>) {
        val request = TokenRequest(phoneNumber, otp,
            spm.getValueString(SharedPreferencesManager.CLIENT_ID),
            spm.getValueString(SharedPreferencesManager.CLIENT_SECRET))

        networkResponseListener.isLoading(true)
        identityWebservice.getTokenWithOTP(request.grantType, request.clientId, request.clientSecret, request.phoneNumber, request.verificationToken)
            .enqueue(object : Callback<TokenResponse> {

                override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
                    networkResponseListener.isLoading(false)
                    val data = response.body()
                    if (data != null) {
                        // Both tokens are written before success is called, so a listener can
                        // start register or an installation call right away and they will read the
                        // new access token.
                        val prefs = SharedPreferencesManager(context)
                        prefs.save(SharedPreferencesManager.ACCESS_TOKEN, data.accessToken!!)
                        prefs.save(SharedPreferencesManager.REFRESH_TOKEN, data.refreshToken!!)
                        networkResponseListener.success(response.code(), data.accessToken!!)
                    } else {
                        var errorObj = JSONObject()
                        try {
                            errorObj = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), errorObj.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }

    /**
     * Authorises with the stored access token and delivers the server's registered flag. If no
     * token has been stored yet, the header carries no usable token and the server's error
     * response goes through the failure path.
     */
    fun register(networkResponseListener: NetworkResponseListener<Boolean>) {
        networkResponseListener.isLoading(true)
        webservice.register("Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}")
            .enqueue(object : Callback<RegisterResponse> {

                override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {
                    networkResponseListener.isLoading(false)
                    val data = response.body()
                    if (data != null) {
                        networkResponseListener.success(response.code(), data.registered)
                    } else {
                        var errorObj = JSONObject()
                        try {
                            errorObj = JSONObject(response.errorBody()!!.string())
                            networkResponseListener.failure(response.code(), errorObj.getString("message"))
                        } catch (e: Exception) {
                            networkResponseListener.notReached()
                        }
                    }
                }

                override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                    networkResponseListener.isLoading(false)
                    networkResponseListener.failure(500, t.message)
                }
            })
    }

    /**
     * The in-projection lets a listener of a supertype, such as NetworkResponseListener<Any>,
     * receive the Boolean. Success always delivers true, whatever the body holds.
     */
    fun createInstallation(networkResponseListener: NetworkResponseListener<in Boolean>) {
        networkResponseListener.isLoading(true)
        val request = InstallationRequest()
        request.thirdPartyUserId = spm.getValueString(SharedPreferencesManager.THIRD_PARTY_USER_ID)
        request.thirdPartyInstallationId = spm.getValueString(SharedPreferencesManager.THIRD_PARTY_INSTALLATION_ID)
        request.bundleId = context.applicationContext.packageName
        // The app's own version name is read from the package manager for the installed package.
        request.appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        request.platform = "Android"
        request.sdkVersion = "1.0"
        request.fcmToken = spm.getValueString(SharedPreferencesManager.FCM_TOKEN)
        // Production is the inverse of the staging flag, and the flag defaults to false. A device
        // that never stored it is therefore reported as production.
        request.production = !spm.getValueBoolean(SharedPreferencesManager.IS_STAGING, false)
        webservice.createInstallation(
            "Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}",
            request
        ).enqueue(object : Callback<InstallationResponse> {

            override fun onResponse(call: Call<InstallationResponse>, response: Response<InstallationResponse>) {
                networkResponseListener.isLoading(false)
                val data = response.body()
                if (data != null) {
                    networkResponseListener.success(response.code(), true)
                    // The installation id from the response is kept so that updateInstallation can
                    // address this record.
                    spm.save(SharedPreferencesManager.INSTALLATION_ID, data.id.toString())
                } else {
                    var errorObj = JSONObject()
                    try {
                        errorObj = JSONObject(response.errorBody()!!.string())
                        networkResponseListener.failure(response.code(), errorObj.getString("message"))
                    } catch (e: Exception) {
                        networkResponseListener.notReached()
                    }
                }
            }

            override fun onFailure(call: Call<InstallationResponse>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }

    /**
     * Sends the same payload as createInstallation, rebuilt from current preferences, so a changed
     * FCM token or app version reaches the server.
     */
    fun updateInstallation(networkResponseListener: NetworkResponseListener<in Boolean>) {
        networkResponseListener.isLoading(true)
        val request = InstallationRequest()
        request.thirdPartyUserId = spm.getValueString(SharedPreferencesManager.THIRD_PARTY_USER_ID)
        request.thirdPartyInstallationId = spm.getValueString(SharedPreferencesManager.THIRD_PARTY_INSTALLATION_ID)
        request.bundleId = context.applicationContext.packageName
        request.appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        request.platform = "Android"
        request.sdkVersion = "1.0"
        request.fcmToken = spm.getValueString(SharedPreferencesManager.FCM_TOKEN)
        request.production = !spm.getValueBoolean(SharedPreferencesManager.IS_STAGING, false)
        // Requires a valid stored installation id. UUID.fromString throws IllegalArgumentException
        // for malformed text before anything is enqueued, after loading was already set to true.
        webservice.updateInstallation(
            "Bearer ${spm.getValueString(SharedPreferencesManager.ACCESS_TOKEN)}",
            UUID.fromString(spm.getValueString(SharedPreferencesManager.INSTALLATION_ID)),
            request
        ).enqueue(object : Callback<InstallationResponse> {

            override fun onResponse(call: Call<InstallationResponse>, response: Response<InstallationResponse>) {
                networkResponseListener.isLoading(false)
                val data = response.body()
                if (data != null) {
                    networkResponseListener.success(response.code(), true)
                    // Stores the id from the response, replacing the one sent in the request path.
                    spm.save(SharedPreferencesManager.INSTALLATION_ID, data.id.toString())
                } else {
                    var errorObj = JSONObject()
                    try {
                        errorObj = JSONObject(response.errorBody()!!.string())
                        networkResponseListener.failure(response.code(), errorObj.getString("message"))
                    } catch (e: Exception) {
                        networkResponseListener.notReached()
                    }
                }
            }

            override fun onFailure(call: Call<InstallationResponse>, t: Throwable) {
                networkResponseListener.isLoading(false)
                networkResponseListener.failure(500, t.message)
            }
        })
    }
}
