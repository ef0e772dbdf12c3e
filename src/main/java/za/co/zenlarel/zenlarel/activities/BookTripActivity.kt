/*
 * Runs a step-by-step trip booking flow in which one fragment at a time fills the container. The
 * flow is driven by an activity-scoped BookTripViewModel holding the trip or event, the selected
 * zipalongs, the address, the place id and the current step index. onCreate fills the model from
 * intent extras or a fetch by id, builds the ordered step list, and observes currentStep so that
 * each change calls changeStep. Fragment callbacks advance the index, and a book click validates
 * the trip with the server before booking it and moving to the done step. Back steps backward, and
 * a result for the add-card request code reloads the user before reaching the current fragment.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

import java.util.UUID

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.fragments.bookTrip.BTAddressFragment
import za.co.zenlarel.zenlarel.fragments.bookTrip.BTDoneFragment
import za.co.zenlarel.zenlarel.fragments.bookTrip.BTPaymentFragment
import za.co.zenlarel.zenlarel.fragments.bookTrip.BTSelectDriverFragment
import za.co.zenlarel.zenlarel.fragments.bookTrip.BTTripDirectionFragment
import za.co.zenlarel.zenlarel.fragments.bookTrip.BTZipalongsFragment
import za.co.zenlarel.zenlarel.models.Event
import za.co.zenlarel.zenlarel.models.Trip
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.requestObjects.BookTripRequest
import za.co.zenlarel.zenlarel.requestObjects.ZenlarelRequest
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.viewmodels.BookTripViewModel

/**
 * Implements each step fragment's callback interface, so the fragments shown here can hand control
 * back through these overrides.
 */
class BookTripActivity : BaseActivity(), BTTripDirectionFragment.OnNextClickListener,
    BTSelectDriverFragment.OnNextClickListener, BTZipalongsFragment.OnNextClickListener,
    BTAddressFragment.OnNextClickListener, BTPaymentFragment.OnBookClickListener,
    BTDoneFragment.OnDoneClickListener {

    /**
     * Scoped to this activity through ViewModelProvider(this), so currentStep and the selections
     * outlive a configuration change.
     */
    private lateinit var model: BookTripViewModel
    /**
     * Local copy of model.trip, kept current by the trip observer and read when headings, requests
     * and analytics bundles are built.
     */
    private var trip: Trip? = null
    /**
     * Parsed from JSON in shared preferences and may be null, which the safe calls in the
     * analytics bundle allow for.
     */
    private var user: User? = null

    /**
     * Step keys are compared by equality in changeStep and onOptionsItemSelected. Their order
     * comes only from buildStepArray.
     */
    private val STEP_TRIP_DIRECTION = "STEP_TRIP_DIRECTION"
    private val STEP_SELECT_DRIVER = "STEP_SELECT_DRIVER"
    private val STEP_SELECT_ZIPALONGS = "STEP_SELECT_ZIPALONGS"
    private val STEP_PICKUP_DROPOFF_ADDRESS = "STEP_PICKUP_DROPOFF_ADDRESS"
    private val STEP_PAYMENT = "STEP_PAYMENT"
    private val STEP_DONE = "STEP_DONE"

    /**
     * Only results carrying this request code are handled in onActivityResult.
     */
    private val ACTIVITY_ADD_CARD = 1004
    /**
     * currentStep indexes this list. For a plain trip it is [zipalongs, address, payment, done],
     * so index 2 shows payment. For an event, two steps come first and payment is at index 4.
     */
    private var steps: ArrayList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_book_trip)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The same instance is returned after recreation, which is why the event branch below
        // keeps an existing step.
        model = ViewModelProvider(this).get(BookTripViewModel::class.java)

        // Extras are checked in this order: a whole TRIP wins over EVENT_ID, which wins over a
        // fetch by TRIP_ID.
        if (intent.hasExtra("TRIP")) {
            trip = intent.getSerializableExtra("TRIP") as Trip
            // Set synchronously, so the trip observer registered below receives this value once
            // the activity starts.
            model.trip.value = trip
        } else if (intent.hasExtra("EVENT_ID")) {
            // An event from the events list: the booking steps for an event read it from the model.
            model.event.value = intent.getSerializableExtra("EVENT_ID") as Event
        } else {
            // Without a TRIP or EVENT_ID extra, TRIP_ID must hold a valid UUID string, otherwise this throws
            // before the request is made.
            model.getTrip(this, UUID.fromString(intent.getStringExtra("TRIP_ID")), object : NetworkResponseListener<List<Trip>> {
                override fun isLoading(isLoading: Boolean) {
                    onLoading(isLoading)
                }

                override fun success(code: Int, data: List<Trip>) {
                    if (data.isNotEmpty()) {
                        val trip = data[0]
                        // postValue queues the update for the main thread. The trip observer then
                        // resets the flow to step 0.
                        model.trip.postValue(trip)
                    } else {
                        // An empty result is treated as a missing trip. The dialog cannot be
                        // cancelled, so its button is the only way on, and it finishes the
                        // activity.
                        AlertDialog.Builder(this@BookTripActivity)
                            .setMessage(getString(R.string.zp_trip_not_found))
                            .setNeutralButton(getString(R.string.zp_ok)) { _, _ ->
                                finish()
                            }
                            .setCancelable(false)
                            .show()
                    }
                }

                override fun failure(code: Int, errorMessage: String?) {
                    AlertDialog.Builder(this@BookTripActivity)
                        .setMessage(errorMessage)
                        .setNeutralButton(getString(R.string.zp_ok)) { _, _ ->
                            finish()
                        }
                        .setCancelable(false)
                        .show()
                }

                override fun notReached() {
                }

            })
        }

        // Must run after the extras are read, because the step list depends on whether model.event
        // was set above.
        buildStepArray()
        // Only the event flow starts here. A plain trip starts from the trip observer once a trip
        // arrives.
        if (model.event.value != null) {
            // A step already held by the view model after recreation is kept rather than reset.
            if (model.currentStep.value == null) model.currentStep.value = 0
            model.currentStep.observe(this, Observer<Int> { currentStep -> changeStep(currentStep) })
        }

        model.trip.observe(this, Observer { trip ->
            this@BookTripActivity.trip = trip
            trip?.takeIf { model.event.value == null }?.let {
                // Every non-null trip emission restarts the flow at the first step, including the
                // one posted after a fetch by id. An event's booking goes on from its driver step,
                // which sets the trip.
                model.currentStep.value = 0

                model.currentStep.observe(this, Observer<Int> { currentStep ->
                    changeStep(currentStep)
                })
            }
        })

        val manager = SharedPreferencesManager(this)
        // Gson returns null for a null JSON string, leaving user null and the address and place id
        // below null.
        user =
            Gson().fromJson(manager.getValueString(SharedPreferencesManager.USER), User::class.java)
        // Seeds the address step with the user's home address and place id.
        val address = model.address
        address.value = user?.homeAddress

        val placeId = model.placeId
        placeId.value = user?.homeGooglePlaceId
    }

    override fun onNextClick() {
        // Advances one step. A null step stays null, because null?.plus(1) is null, and no upper
        // bound is checked here.
        model.currentStep.value = model.currentStep.value?.plus(1)
    }

    override fun onBookClick() {
        // Booking always goes through server validation first. bookTrip runs only from
        // validation's success callback.
        validateTrips()
    }

    override fun onDoneClick() {
        // Hands Globals.RESULT_FINISH back to the caller before closing.
        setResult(Globals.RESULT_FINISH)
        finish()
    }

    private fun buildStepArray() {
        // Rebuilt from scratch on every call, so the list reflects whether an event was set at the
        // time of the call.
        steps = ArrayList()
        // An event's booking first asks the direction, then the driver whose trip is booked.
        if (model.event.value != null) steps.addAll(listOf(STEP_TRIP_DIRECTION, STEP_SELECT_DRIVER))
        steps.add(STEP_SELECT_ZIPALONGS)
        steps.add(STEP_PICKUP_DROPOFF_ADDRESS)
        steps.add(STEP_PAYMENT)
        steps.add(STEP_DONE)
    }

    fun changeStep(currentStep: Int) {
        // Defaults to an empty Fragment, which is shown if the key matches no branch.
        var fragment: Fragment = Fragment()

        // currentStep must stay within the indices of steps. A larger value or a negative
        // one throws IndexOutOfBoundsException.
        val step = steps[currentStep]
        if (step == STEP_TRIP_DIRECTION) {
            // The trip direction and select driver steps set no heading text, so the headings keep
            // whatever an earlier step or the layout gave them.
            fragment = BTTripDirectionFragment()
        } else if (step == STEP_SELECT_DRIVER) {
            fragment = BTSelectDriverFragment()
        } else if (step == STEP_SELECT_ZIPALONGS) {
            fragment = BTZipalongsFragment()
            this.findViewById<TextView>(R.id.heading_line_1).text = getString(R.string.zp_select_a)
            this.findViewById<TextView>(R.id.heading_line_2).text = getString(R.string.zp_zenlarel)
        } else if (step == STEP_PICKUP_DROPOFF_ADDRESS) {
            // Requests a fresh price each time the address or payment step is entered, and the
            // fragment is created without waiting for the answer.
            estimateCost()
            fragment = BTAddressFragment()
            // With a null trip, the safe call yields null, and Kotlin's nullable equals returns
            // false, so the heading falls back to the drop-off text.
            if (trip?.direction.equals(Globals.TO)) {
                this.findViewById<TextView>(R.id.heading_line_1).text = getString(R.string.zp_pickup)
            } else {
                this.findViewById<TextView>(R.id.heading_line_1).text = getString(R.string.zp_dropoff)
            }
            this.findViewById<TextView>(R.id.heading_line_2).text = getString(R.string.zp_address)
        } else if (step == STEP_PAYMENT) {
            estimateCost()
            fragment = BTPaymentFragment()
            this.findViewById<TextView>(R.id.heading_line_1).text = getString(R.string.zp_payment)
            this.findViewById<TextView>(R.id.heading_line_2).text = getString(R.string.zp_details)
        } else if (step == STEP_DONE) {
            fragment = BTDoneFragment()
            this.findViewById<TextView>(R.id.heading_line_1).text = getString(R.string.zp_trip)
            this.findViewById<TextView>(R.id.heading_line_2).text = getString(R.string.zp_booked) + "!"
        }

        // The tag "bookTrip" is how onActivityResult finds the current step's fragment. The commit
        // is asynchronous, so the new fragment's views are not attached yet when this returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_fragment, fragment, "bookTrip").commit()
    }

    private fun estimateCost() {
        model.getEstTripCost(this, object : NetworkResponseListener<String?> {
            override fun isLoading(isLoading: Boolean) {

            }

            override fun success(code: Int, data: String?) {
                // Looks up text_price when the answer arrives and does nothing if no view with
                // that id is attached at that moment.
                if (this@BookTripActivity.findViewById<TextView?>(R.id.text_price) != null) {
                    // A null price hides the label, and any non-null string shows it with that
                    // text.
                    if (data == null) {
                        this@BookTripActivity.findViewById<TextView>(R.id.text_price).visibility =
                            View.GONE
                    } else {
                        this@BookTripActivity.findViewById<TextView>(R.id.text_price).visibility =
                            View.VISIBLE
                    }
                    this@BookTripActivity.findViewById<TextView>(R.id.text_price).text = data
                }
            }

            // Failures surface only as a toast, and the flow stays on the current step.
            override fun failure(code: Int, errorMessage: String?) {
                Toast.makeText(
                    this@BookTripActivity,
                    errorMessage,
                    Toast.LENGTH_LONG
                )
                    .show()
            }

            override fun notReached() {
                Toast.makeText(
                    this@BookTripActivity,
                    getString(R.string.zp_server_error),
                    Toast.LENGTH_LONG
                )
                    .show()
            }

        })

    }

    private fun validateTrips() {
        // Does nothing when no trip is loaded. A trip with a null id throws on the id!! below.
        trip?.let { it ->
            val request = buildTripRequest(it)
            model.validateTrip(this, it.id!!, request, object : NetworkResponseListener<Boolean> {
                override fun isLoading(isLoading: Boolean) {
                    onLoading(isLoading)
                }

                // The Boolean payload is not checked. Reaching success is what moves on to
                // booking.
                override fun success(code: Int, data: Boolean) {
                    bookTrip()
                }

                override fun failure(code: Int, errorMessage: String?) {
                    // Validation failures show the server's message and leave the user on the
                    // payment step to retry.
                    AlertDialog.Builder(this@BookTripActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
                }

                override fun notReached() {
                    Toast.makeText(
                        this@BookTripActivity,
                        getString(R.string.zp_server_error),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            })
        }

    }

    private fun bookTrip() {
        trip?.let { it ->
            val request = buildTripRequest(it)
            model.bookTrip(this, it.id!!, request, object : NetworkResponseListener<Boolean> {
                override fun isLoading(isLoading: Boolean) {
                    onLoading(isLoading)
                }

                override fun success(code: Int, data: Boolean) {
                    // A successful booking advances one step, which is the done step in both step
                    // lists because done directly follows payment.
                    model.currentStep.value = model.currentStep.value?.plus(1)
                }

                override fun failure(code: Int, errorMessage: String?) {
                    AlertDialog.Builder(this@BookTripActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
                }

                override fun notReached() {
                    Toast.makeText(
                        this@BookTripActivity,
                        getString(R.string.zp_server_error),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            })
        }
    }

    override fun onBackPressed() {
        // At step 0 or with no step yet, back leaves the activity. On any other step it goes back one step.
        if (model.currentStep.value != null && model.currentStep.value != 0) {
            model.currentStep.value = model.currentStep.value?.minus(1)
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only the up button is handled here, and every other item goes straight to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            // finish only marks the activity for closing, so the analytics logging below still
            // runs.
            finish()
            val bundle = Bundle()
            // toString on a null id gives the text "null", so the bundle always carries both keys.
            bundle.putString("user_id", user?.id.toString())
            bundle.putString("trip_id", trip?.id.toString())
            // A null step is read as index 0. In the event flow, index 0 is the trip direction
            // step, so no close event is logged there.
            if (steps[model.currentStep.value ?: 0] == STEP_SELECT_ZIPALONGS) {
                Firebase.analytics.logEvent("zp_book_trip_zipalongs_close", bundle)
            } else if (steps[model.currentStep.value ?: 0] == STEP_PICKUP_DROPOFF_ADDRESS) {
                Firebase.analytics.logEvent("zp_book_trip_address_close", bundle)
            } else if (steps[model.currentStep.value ?: 0] == STEP_PAYMENT) {
                Firebase.analytics.logEvent("zp_book_trip_payment_close", bundle)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun buildTripRequest(trip: Trip): BookTripRequest {
        // Shared by validation and booking so that both send the same rider and zipalong data.
        val request = BookTripRequest()

        // The cast throws if the selection is null or not a java.util.ArrayList, and the list is
        // the model's own instance, not a copy.
        val zipalongs = model.selectedZipalongs.value as java.util.ArrayList<Zenlarel>
        val googlePlaceId = model.placeId.value

        // Only an explicit true includes the rider. Null or false leaves the rider fields unset.
        if (model.includeRider.value == true) {
            val meZenlarel = model.meZenlarel.value
            request.includeRider = true
            request.riderPassphrase = meZenlarel?.passphrase
            request.riderNotes = meZenlarel?.notes
            // The rider and every zipalong receive the same place id from the model.
            request.riderGooglePlaceId = googlePlaceId

            // Removes the rider's own entry from the model's list by equality, so the model's
            // selection no longer contains it afterwards. The loop below then sends the rider only
            // through the rider fields.
            zipalongs.remove(meZenlarel)
        }

        val list = ArrayList<ZenlarelRequest>()
        for (zenlarel in zipalongs) {
            val zenlarelRequest = ZenlarelRequest()
            zenlarelRequest.id = zenlarel.id
            zenlarelRequest.passphrase = zenlarel.passphrase
            zenlarelRequest.notes = zenlarel.notes
            zenlarelRequest.googlePlaceId = googlePlaceId

            list.add(zenlarelRequest)
        }
        request.zipalongs = list
        return request
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            ACTIVITY_ADD_CARD -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The user is fetched again before the fragment hears about the result. The
                    // fetched value itself is not used in this callback.
                    model.getUser(this, object : NetworkResponseListener<User> {
                        override fun isLoading(isLoading: Boolean) {
                            onLoading(isLoading)
                        }

                        override fun success(code: Int, _data: User) {
                            val fragment =
                                supportFragmentManager.findFragmentByTag("bookTrip")!!
                            // Passes on the original request code, result code and intent, so the
                            // fragment sees the add-card result unchanged.
                            fragment.onActivityResult(
                                requestCode,
                                resultCode,
                                data
                            )

                        }

                        override fun failure(code: Int, errorMessage: String?) {
                            Toast.makeText(this@BookTripActivity, errorMessage, Toast.LENGTH_LONG)
                                .show()
                        }

                        override fun notReached() {
                            Toast.makeText(
                                this@BookTripActivity,
                                getString(R.string.zp_server_error),
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }

                    })
                }
            }
        }
    }

}
