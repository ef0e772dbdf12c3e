/*
 * Runs a two-step trip-creation flow, a form and then a confirmation screen, swapped as fragments
 * in one container. onCreate seeds a CreateTripViewModel from Intent extras, loads the user, and
 * gates the flow on the user having an organisation and on a one-time checklist. It then observes
 * currentStep, so every change to that index swaps the fragment and headings. The form's create
 * callback builds a CreateTripRequest from the model's fields and, on success, advances
 * currentStep to the confirmation step, while Back moves the index the other way.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.libraries.places.api.model.Place
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.UUID
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.fragments.createTrip.CTDoneFragment
import za.co.zenlarel.zenlarel.fragments.createTrip.CreateTripFragment
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.models.Event
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.requestObjects.CreateTripRequest
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.ShareHelper
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.viewmodels.CreateTripViewModel

class CreateTripActivity : BaseActivity(), CreateTripFragment.OnCreateClickListener, CTDoneFragment.OnTripCreatedListener {

    /**
     * These are step identifiers. currentStep indexes their position in steps, not these string
     * values.
     */
    private val STEP_CREATE_TRIP = "STEP_CREATE_TRIP"
    private val STEP_DONE = "STEP_DONE"

    /**
     * Obtained with this activity as owner, so the form state survives configuration changes for
     * as long as the activity lives.
     */
    private lateinit var model: CreateTripViewModel
    /**
     * Kept in step with model.trip by the observer registered in onCreate.
     */
    private var trip: Trip? = null
    /**
     * Ordered step names: index 0 is the form and index 1 the confirmation, matching the values
     * stored in model.currentStep.
     */
    private var steps: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_create_trip)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val manager = SharedPreferencesManager(this)

        // Must be created before the extras below are copied into it.
        model = ViewModelProvider(this).get(CreateTripViewModel::class.java)

        // Incoming Intent values
        intent.getStringExtra("ORGANISATION_ID")?.let {
            // UUID.fromString throws IllegalArgumentException if the extra is not a well-formed
            // UUID.
            model.initialOrgId.value = UUID.fromString(intent.getStringExtra("ORGANISATION_ID"))
        }

        intent.getStringExtra("DIRECTION")?.let {
            model.direction.value = intent.getStringExtra("DIRECTION")
        }

        intent.getStringExtra("DATE")?.let {
            // A single date extra becomes a one-element list; onShareClick only includes dates
            // when the list has more than one entry.
            model.date.value = listOf(it)
        }

        (intent.getSerializableExtra("EVENT") as Event?)?.let {
            model.event.value = it
            // The event's place fills the form as a picked place does.
            model.place.value = Place.builder().setId(it.googlePlaceId).setName(it.name).setAddress(it.address).build()
        }

        // Applied after EVENT, so when both extras are present this place replaces the one built
        // from the event.
        intent.getParcelableExtra<Parcelable>("LOCATION")?.let {
            model.place.value = it as Place
        }

        // A full RiderRequest extra takes precedence; only without it is the request fetched by
        // RIDER_REQUEST_ID.
        if (intent.hasExtra("RIDER_REQUEST")) {
            model.riderRequest.value = (intent.getSerializableExtra("RIDER_REQUEST") as RiderRequest)
        } else {
            intent.getStringExtra("RIDER_REQUEST_ID")?.let { it ->
                model.getRiderRequest(this, UUID.fromString(it), object : NetworkResponseListener<Boolean> {
                    override fun isLoading(isLoading: Boolean) {
                        onLoading(isLoading)
                    }

                    override fun success(code: Int, data: Boolean) {

                    }

                    // The dialog cannot be dismissed, and its only button finishes the activity,
                    // so the flow stops when the request cannot be loaded.
                    override fun failure(code: Int, errorMessage: String?) {
                        AlertDialog.Builder(this@CreateTripActivity, R.style.ZPAlertDialog)
                                .setMessage(getString(R.string.zp_request_not_found))
                                .setPositiveButton(getString(R.string.zp_ok)) { _, _ -> finish() }
                                .setCancelable(false)
                                .show()
                    }

                    // Unlike failure, an unreachable server only shows a toast and leaves the
                    // activity open.
                    override fun notReached() {
                        Toast.makeText(this@CreateTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
                    }
                })
            }
        }

        // Get User
        model.getUser(this, object : NetworkResponseListener<User> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: User) {
                // A user with no organisations cannot continue; the non-cancelable dialog's only
                // button closes the activity.
                if (data.organisations.isEmpty()) {
                    AlertDialog.Builder(this@CreateTripActivity, R.style.ZPAlertDialog)
                            .setTitle(getString(R.string.zp_no_organisations_found))
                            .setMessage(getString(R.string.zp_no_organisations_linked_message))
                            .setPositiveButton(getString(R.string.zp_ok)) { _, _ -> finish() }
                            .setCancelable(false)
                            .show()
                    Firebase.analytics.logEvent("zp_no_organisations_create_trip", null)
                } else {
                    // The flag is saved only when the user agrees, so cancelling closes the
                    // activity and shows the checklist again on the next visit.
                    if (!manager.getValueBoolean(SharedPreferencesManager.DRIVER_CHECKLIST_SHOWN, false)) {
                        val dialogView = layoutInflater.inflate(R.layout.zp_dialog_driver_checklist, null)
                        // Makes links in the terms text respond to taps.
                        dialogView.findViewById<TextView>(R.id.text_t_c).movementMethod = LinkMovementMethod.getInstance()
                        AlertDialog.Builder(this@CreateTripActivity)
                                .setView(dialogView)
                                .setPositiveButton(getString(R.string.zp_agree)) { _, _ ->
                                    manager.save(SharedPreferencesManager.DRIVER_CHECKLIST_SHOWN, true)
                                    Firebase.analytics.logEvent("zp_create_trip_checklist_agreed", null)
                                }
                                .setNegativeButton(getString(R.string.zp_cancel)) { _, _ ->
                                    finish()
                                    Firebase.analytics.logEvent("zp_create_trip_checklist_cancelled", null)
                                }
                                .setCancelable(false)
                                .show()
                    }
                }
            }

            // A failed user load or an unreachable server both end the flow after the toast.
            override fun failure(code: Int, errorMessage: String?) {
                Toast.makeText(this@CreateTripActivity, errorMessage, Toast.LENGTH_LONG).show()
                finish()
            }

            override fun notReached() {
                Toast.makeText(this@CreateTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
                finish()
            }
        })


        // Observers
        model.currentStep.observe(this) {
            // LiveData redelivers the last value to a new observer, so after recreation the
            // retained step is shown again.
            changeStep(it)
        }
        model.trip.observe(this) { trip = it }


        // steps must be filled before the observer first fires; it only dispatches once the
        // activity is started, so the step set just below is rendered then.
        buildStepArray()
        // Only a fresh view model starts at 0; one retained across recreation keeps its current
        // step.
        if (model.currentStep.value == null) {
            model.currentStep.value = 0
        }
    }

    override fun onCreateClick() {
        createTrip()
    }

    override fun onDoneClick() {
        finish()
    }

    /**
     * Requires model.trip to hold a DrivingTrip, otherwise the cast throws. With more than one
     * date, the share also carries the organisation id and the date list, and both ids are
     * force-unwrapped.
     */
    override fun onShareClick() {
        if ((model.date.value?.size ?: 0) > 1) {
            val bundle = Bundle()
            bundle.putString("trip_id", model.organisation.value?.id!!.toString())
            Firebase.analytics.logEvent("zp_share_trip_created", bundle)
            ShareHelper.shareDrivingTrip(this, (model.trip.value as DrivingTrip), model.organisation.value?.id!!, model.date.value!!)
        } else {
            Firebase.analytics.logEvent("zp_share_trip_created", null)
            ShareHelper.shareDrivingTrip(this, (model.trip.value as DrivingTrip))
        }
    }

    /**
     * Rebuilt on each onCreate; the order of adds defines the step indices.
     */
    private fun buildStepArray() {
        steps = ArrayList()
        steps.add(STEP_CREATE_TRIP)
        steps.add(STEP_DONE)
    }

    private fun changeStep(currentStep: Int) {
        // The blank Fragment is used only if the name matches neither branch. An index outside
        // steps throws before this point.
        var fragment = Fragment()
        when (steps[currentStep]) {
            STEP_CREATE_TRIP -> {
                fragment = CreateTripFragment()
                findViewById<TextView>(R.id.heading_line_1).text = getString(R.string.zp_create)
                findViewById<TextView>(R.id.heading_line_2).text = getString(R.string.zp_your_trip)
            }
            STEP_DONE -> {
                fragment = CTDoneFragment()
                findViewById<TextView>(R.id.heading_line_1).text = getString(R.string.zp_trip)
                findViewById<TextView>(R.id.heading_line_2).text = "${getString(R.string.zp_created)}!"
            }
        }

        // replace layout view with fragment object
        val tag = "bookTrip"
        // Replacing with the same tag swaps out the previous step's fragment. Nothing is added to
        // the back stack, so onBackPressed steps back by index instead.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container_fragment, fragment, tag)
                .commit()
    }

    /**
     * On the form, Back leaves the activity; on the confirmation, it moves from index 1 to 0, and
     * the observer shows the form again.
     */
    override fun onBackPressed() {
        if (model.currentStep.value == 0) {
            super.onBackPressed()
        } else {
            model.currentStep.value = model.currentStep.value?.minus(1)
        }
    }

    /**
     * Up always finishes the activity. The close event is logged only when leaving from the form
     * step, and super still handles the item afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                if (steps[model.currentStep.value ?: 0] == STEP_CREATE_TRIP) {
                    Firebase.analytics.logEvent("zp_create_trip_close", null)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies the form state from the model: startDate is always null, seats default to 0 when
     * unset, and requestId is set only when a rider request was supplied or fetched.
     */
    private fun createTrip() {
        val request = CreateTripRequest()
        request.direction = model.direction.value
        request.googlePlaceId = model.place.value?.id
        request.numPassengerSeats = model.numSeats.value ?: 0
        request.startDate = null
        if (model.riderRequest.value != null) {
            request.requestId = model.riderRequest.value?.id
        }
        request.vehicleId = model.vehicleId.value
        request.description = model.description.value

        // The dates travel separately from the request object.
        model.createTrip(this, model.date.value, request, object : NetworkResponseListener<Boolean> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: Boolean) {
                // Sets a result for the caller, then advances the step from 0 to 1 so the observer
                // shows CTDoneFragment.
                setResult(Globals.RESULT_REFRESH)
                model.currentStep.value = model.currentStep.value?.plus(1)
            }

            // The user stays on the form, so they can correct the input and press create again.
            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@CreateTripActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
            }

            override fun notReached() {
                Toast.makeText(this@CreateTripActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Forwards the result to every attached fragment, so whichever fragment started the request
     * can receive it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragments: List<Fragment> = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
