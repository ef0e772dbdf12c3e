/*
 * Decides where to send the user before starting the intent passed in the "NEXT_INTENT" extra.
 * With no stored access token it opens login and waits for the result. If the profile is not
 * marked complete, it goes to ProfileActivity. Otherwise it starts the target directly. After a
 * successful login, onActivityResult creates or updates the installation in the background,
 * depending on whether an installation id is stored, and then starts the target. The activity
 * finishes itself once the routing is settled.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import za.co.zenlarel.zenlarel.models.Installation
import za.co.zenlarel.zenlarel.repositories.LoginRepository
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.ACCESS_TOKEN
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.INSTALLATION_ID
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager.Companion.USER_INFO_COMPLETED

class LoginCheckActivity: BaseActivity() {
    /**
     * Only results carrying this request code are handled in onActivityResult.
     */
    val LOGIN_ACTIVITY_REQUEST_CODE = 9002
    /**
     * Kept in a field so the login path can still start the target later, in onActivityResult.
     */
    private lateinit var nextIntent: Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launching intent must carry an Intent under "NEXT_INTENT"; without it this line
        // throws.
        nextIntent = intent.extras!!.get("NEXT_INTENT") as Intent
        var sharedPreferences = SharedPreferencesManager(this)

        // An empty stored token counts as signed out. Login is started for a result so this
        // activity stays alive to forward nextIntent afterwards.
        if (sharedPreferences.getValueString(ACCESS_TOKEN) == ""){
            var loginIntent = Intent(this, LoginActivity::class.java)
            startActivityForResult(loginIntent, LOGIN_ACTIVITY_REQUEST_CODE)
        } else if (!sharedPreferences.getValueBoolean(USER_INFO_COMPLETED, false)){
            var profileIntent = Intent(this, ProfileActivity::class.java)
            profileIntent.putExtra("NEXT_INTENT", nextIntent)
            // The start goes through baseContext, which is not an activity context, so a new-task
            // flag is set.
            profileIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            baseContext.startActivity(profileIntent)
            finish()
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            baseContext.startActivity(nextIntent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LOGIN_ACTIVITY_REQUEST_CODE){
            // Any other result, such as the user backing out, finishes without starting the
            // target.
            if (resultCode == Activity.RESULT_OK){
                val loginRepository = LoginRepository(this)

                val sharedPreferences = SharedPreferencesManager(this)
                val installationId = sharedPreferences.getValueString(INSTALLATION_ID)
                // An empty installation id means none has been registered yet, so one is created;
                // otherwise the stored one is updated.
                if (installationId == ""){
                    loginRepository.createInstallation(object : NetworkResponseListener<Boolean> {
                        // The installation is registered in the background; results are not shown
                        override fun isLoading(isLoading: Boolean) {
                        }

                        override fun success(code: Int, data: Boolean) {
                        }

                        override fun failure(code: Int, errorMessage: String) {
                        }

                        override fun notReached() {
                        }
                    })
                } else {
                    loginRepository.updateInstallation(object : NetworkResponseListener<Boolean> {
                        // The installation is updated in the background; results are not shown
                        override fun isLoading(isLoading: Boolean) {
                        }

                        override fun success(code: Int, data: Boolean) {
                        }

                        override fun failure(code: Int, errorMessage: String) {
                        }

                        override fun notReached() {
                        }
                    })
                }
                // The target starts at once, without waiting for the installation call to report
                // back.
                baseContext.startActivity(nextIntent)
                finish()
            } else {
                finish()
            }
        }
    }
}
