/*
 * Shows the user's settings screen. getUserProfile asks the view model for the profile, and the
 * observer on model.user rebuilds the organisation list each time a user arrives. The same
 * observer shows or hides the communities and driver sections. The profile, management, vehicle
 * and payment buttons open their screens for a result. When one of them returns
 * Globals.RESULT_REFRESH, onActivityResult fetches the profile again, which fires the observer
 * once more. Loading state goes to the base class through onLoading, and logout signs out through
 * the SDK and closes the screen.
 */
package za.co.zenlarel.zenlarel.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters.OrganisationsAdapter
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.sdk.Zenlarel
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.SettingsViewModel

class SettingsActivity: BaseActivity() {

    private lateinit var model: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_zenlarel_settings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val containerDriver = findViewById<LinearLayout>(R.id.container_driver)
        // Hidden until the observer finds an organisation with a driverId. The observer sets it on
        // every user emission.
        containerDriver.visibility = View.GONE

        // ViewModelProvider hands back the same view model while this activity's scope lives.
        model = ViewModelProvider(this).get(SettingsViewModel::class.java)
        // The fetched user reaches the screen through the model.user observer below, not through
        // this call's listener.
        getUserProfile()

        model.user.observe(this, object : Observer<User> {
            override fun onChanged(user: User) {

                // True when at least one organisation has a non-null driverId. For example, two
                // organisations with one driverId set gives true, and an empty list gives false.
                val isDriver = user.organisations.any { it.driverId != null }

                val context = this@SettingsActivity
                val orgs = user.organisations as ArrayList<Organisation>
                // A new adapter is built on every emission, so a refreshed profile replaces the
                // whole list instead of adding to it.
                val adapter = OrganisationsAdapter(context, orgs)

                // With nested scrolling off, the list does not take part in nested scrolling and
                // leaves that to its parent layout.
                findViewById<RecyclerView>(R.id.list_communities).isNestedScrollingEnabled = false
                findViewById<RecyclerView>(R.id.list_communities).layoutManager = LinearLayoutManager(context)
                findViewById<RecyclerView>(R.id.list_communities).setHasFixedSize(true)
                findViewById<RecyclerView>(R.id.list_communities).adapter = adapter
                // Keeps up to 20 off-screen item views cached.
                findViewById<RecyclerView>(R.id.list_communities).setItemViewCacheSize(20)
                // The list never takes focus, by touch or otherwise.
                findViewById<RecyclerView>(R.id.list_communities).isFocusable = false
                findViewById<RecyclerView>(R.id.list_communities).isFocusableInTouchMode = false

                // With no organisations, the whole communities section is hidden rather than
                // showing an empty list.
                if (user.organisations.isEmpty()) findViewById<LinearLayout>(R.id.container_communities).visibility = View.GONE
                else findViewById<LinearLayout>(R.id.container_communities).visibility = View.VISIBLE

                if (isDriver) {
                    val containerDriver = findViewById<LinearLayout>(R.id.container_driver)
                    containerDriver.visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.container_driver).visibility = View.GONE
                }
            }
        })

        findViewById<LinearLayout>(R.id.button_profile).setOnClickListener {
            val intent = Intent(this@SettingsActivity, ProfileActivity::class.java)
            // Every child screen uses request code 0, so onActivityResult tells results apart only
            // by resultCode.
            startActivityForResult(intent, 0)
        }

        findViewById<LinearLayout>(R.id.button_zipalongs).setOnClickListener {
            val intent = Intent(this@SettingsActivity, ZenlarelManagementActivity::class.java)
            startActivityForResult(intent, 0)
        }

        findViewById<LinearLayout>(R.id.button_vehicles).setOnClickListener {
            val intent = Intent(this@SettingsActivity, VehicleManagementActivity::class.java)
            startActivityForResult(intent, 0)
        }

        findViewById<LinearLayout>(R.id.button_payment).setOnClickListener {
            val intent = Intent(this@SettingsActivity, PaymentActivity::class.java)
            startActivityForResult(intent, 0)
        }

        findViewById<TextView>(R.id.button_tcs).setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rideshare.example/terms"))
            // If no installed app can handle ACTION_VIEW, startActivity throws, and a toast is
            // shown instead of crashing.
            try {
                startActivity(browserIntent)
            } catch (e: java.lang.Exception) {
                Toast.makeText(this@SettingsActivity, getString(R.string.zp_no_browser_found), Toast.LENGTH_LONG).show()
            }
        }

        findViewById<TextView>(R.id.button_logout).setOnClickListener {
            // Signs out first, then closes this screen.
            Zenlarel.logout(this@SettingsActivity)
            finish()
        }


        // The version label is a fixed string, not read from the package.
        findViewById<TextView>(R.id.text_version).text = "v1.0"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the screen, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getUserProfile() {
        // The listener only forwards loading state; success and failure do nothing here.
        model.getUser(this, object: NetworkResponseListener<User> {
            override fun notReached() {

            }

            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: User) {

            }

            override fun failure(code: Int, errorMessage: String?) {

            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a child that returned RESULT_REFRESH causes a reload; other results leave the shown
        // data as it is.
        if (resultCode == Globals.RESULT_REFRESH) {
            getUserProfile()
        }
    }
}
