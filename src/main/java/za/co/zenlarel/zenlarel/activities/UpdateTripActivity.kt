/*
 * Runs a two-step trip edit, an update form followed by a done screen, driven by the view model's
 * current step index. Each change of that index, whether from this activity or from back
 * navigation, reaches changeStep through an observer, which looks the index up in the steps list
 * and swaps in the matching fragment and headings. The update fragment's click sends the view
 * model's place, date and description to the server. Success marks the result for refresh and
 * moves to the done step, whose click closes the activity.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.fragments.updateTrip.UTDoneFragment
import za.co.zenlarel.zenlarel.fragments.updateTrip.UpdateTripFragment
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.requestObjects.UpdateTripRequest
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.UpdateTripViewModel

class UpdateTripActivity : BaseActivity(), UpdateTripFragment.OnUpdateClickListener, UTDoneFragment.OnDoneClickListener {

    /**
     * Step names; their position in steps is the index the view model stores, so 0 is the update
     * form and 1 the done screen.
     */
    private val STEP_UPDATE_TRIP = "STEP_UPDATE_TRIP"
    private val STEP_DONE = "STEP_DONE"
    private var steps: ArrayList<String> = arrayListOf()

    private lateinit var model: UpdateTripViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_create_trip)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        model = ViewModelProvider(this).get(UpdateTripViewModel::class.java)
        model.currentStep.observe(this, {
            changeStep(it)
        })

        // The extra must be present and hold a Trip, since the non-null cast fails otherwise.
        model.trip.value = intent.getSerializableExtra("TRIP") as Trip

        // The list must be filled before the observer delivers a step, because changeStep looks
        // the index up in it.
        buildStepArray()
        // Setting the step fires the observer, which shows the first fragment and its headings.
        // A step kept by the view model across recreation is left as it is.
        if (savedInstanceState == null || model.currentStep.value == null)
            model.currentStep.value = 0

    }

    override fun onUpdateClick() {
        updateTrip()
    }

    override fun onDoneClick() {
        finish()
    }

    private fun buildStepArray() {
        steps = arrayListOf()
        steps.add(STEP_UPDATE_TRIP)
        steps.add(STEP_DONE)
    }

    private fun changeStep(currentStep: Int) {

        // Placeholder only; both known step names replace it, and an index outside steps throws at
        // the lookup below.
        var fragment: Fragment = Fragment()

        when (steps[currentStep]) {
            STEP_UPDATE_TRIP -> {
                fragment = UpdateTripFragment()
                findViewById<TextView>(R.id.heading_line_1).text = getString(R.string.zp_update)
                findViewById<TextView>(R.id.heading_line_2).text = getString(R.string.zp_your_trip)
            }
            STEP_DONE -> {
                fragment = UTDoneFragment()
                findViewById<TextView>(R.id.heading_line_1).text = getString(R.string.zp_trip)
                findViewById<TextView>(R.id.heading_line_2).text = getString(R.string.zp_updated) + "!"
            }
        }
        // Replacing rather than adding keeps a single step fragment in the container.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container_fragment, fragment, "editTrip")
                .commit()
    }

    override fun onBackPressed() {
        // Back walks one step down, so from the done screen (1) it returns to the form (0); only
        // at step 0 does the default back close the activity.
        if (model.currentStep.value != 0)
            model.currentStep.value = model.currentStep.value?.minus(1)
        else super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The activity closes first, but the close event is still logged, only when leaving
            // from the form step, with a missing step treated as 0.
            finish()
            when (steps[model.currentStep.value ?: 0]) {
                STEP_UPDATE_TRIP -> {
                    Firebase.analytics.logEvent("zp_edit_trip_close", null)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updateTrip() {
        // Fields come from the view model as the form left them; with no place chosen the place id
        // is null.
        val updateTripRequest = UpdateTripRequest()
        updateTripRequest.googlePlaceId = model.place.value?.id
        updateTripRequest.startDate = model.date.value
        updateTripRequest.description = model.description.value

        model.updateTrip(this, updateTripRequest, object : NetworkResponseListener<Boolean> {
            override fun success(code: Int, data: Boolean) {
                // Sets the result for the caller to refresh, then advances from 0 to 1, which the
                // observer turns into the done screen.
                setResult(Globals.RESULT_REFRESH)
                model.currentStep.value = model.currentStep.value?.plus(1)
            }

            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            // On failure the step is unchanged, so the user stays on the form with the server's
            // message shown.
            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@UpdateTripActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
            }

            override fun notReached() {
                Toast.makeText(this@UpdateTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }

        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to each fragment in the manager, so the step fragments receive
        // results as well.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

}
