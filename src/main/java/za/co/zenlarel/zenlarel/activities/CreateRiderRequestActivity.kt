/*
 * Runs a two-step flow for creating a rider request: a form step, then a confirmation step. Each
 * step is a fragment swapped into one container. The step index lives in the view model's
 * currentStep LiveData, and the observer on it drives changeStep, which maps the index through the
 * steps list to a fragment and heading text. On start the user is fetched, and the activity closes
 * if that fails or the user has no organisations. A successful create moves the index forward, and
 * back presses move it backward until index 0.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.util.UUID

import kotlinx.android.synthetic.main.zp_activity_create_rider_request.*

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.fragments.createRiderRequest.CRRDoneFragment
import za.co.zenlarel.zenlarel.fragments.createRiderRequest.CreateRiderRequestFragment
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.ShareHelper
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.viewmodels.CreateRiderRequestViewModel

class CreateRiderRequestActivity : BaseActivity(),
    CreateRiderRequestFragment.OnCreateClickListener,
    CRRDoneFragment.OnTripCreatedListener {
    /**
     * Local copy of the view model's riderRequest, kept current by the observer set in onCreate.
     */
    private var request: RiderRequest? = null
    private lateinit var model: CreateRiderRequestViewModel
    private val STEP_CREATE_RIDER_REQUEST: String = "STEP_CREATE_RIDER_REQUEST"
    private val STEP_DONE: String = "STEP_DONE"
    /**
     * Ordered step names; a currentStep value is an index into this list, so 0 is the form and 1
     * the done screen.
     */
    private var steps: ArrayList<String>? =
        ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_create_rider_request)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        SharedPreferencesManager(this)
        model = ViewModelProvider(this).get(CreateRiderRequestViewModel::class.java)

        // The organisation id extra is optional, but when present UUID.fromString throws if it is
        // not a well-formed UUID string.
        if (intent.getStringExtra("ORGANISATION_ID") != null) {
            model.initialOrgId.value =
                UUID.fromString(intent.getStringExtra("ORGANISATION_ID"))
        }

        // A user with no organisations gets a dialog that cannot be cancelled and whose only
        // button finishes the activity, so no request can be made.
        model.getUser(this, object :
            NetworkResponseListener<User?> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: User?) {
                // data!! throws if success is reported with a null user.
                if (data!!.organisations.isEmpty()) {
                    AlertDialog.Builder(this@CreateRiderRequestActivity, R.style.ZPAlertDialog)
                        .setTitle(getString(R.string.zp_no_organisations_found))
                        .setMessage(getString(R.string.zp_no_organisations_linked_message))
                        .setPositiveButton(getString(R.string.zp_ok),
                            DialogInterface.OnClickListener { dialog, which -> finish() })
                        .setCancelable(false).show()
                    val firebaseAnalytics = Firebase.analytics
                    firebaseAnalytics.logEvent("zp_no_organisations_create_trip", null)
                }
            }

            // Both failure paths close the activity after the toast, since the flow cannot go on
            // without the user.
            override fun failure(code: Int, errorMessage: String?) {
                Toast.makeText(
                    this@CreateRiderRequestActivity,
                    errorMessage,
                    Toast.LENGTH_LONG
                ).show()
                finish()
            }

            override fun notReached() {
                Toast.makeText(
                    this@CreateRiderRequestActivity,
                    getString(R.string.zp_server_error),
                    Toast.LENGTH_LONG
                ).show()
                finish()
            }
        })

        // changeStep runs on every step change, and again after recreation because the view model
        // still holds the last step.
        model.currentStep.observe(this, Observer<Int?> { integer -> changeStep(integer) })
        model.riderRequest.observe(this, Observer<RiderRequest?> { request -> this.request = request })

        // steps must be filled before currentStep is set below, because the observer indexes steps
        // as soon as a value arrives.
        buildStepArray()
        // Sets 0 only on first launch; after recreation the existing step is kept, so the user
        // stays on the screen they were on.
        if (model.currentStep.value == null)
            model.currentStep.setValue(0)
    }

    override fun onCreateClick() {
        createRiderRequest()
    }

    override fun onDoneClick() {
        finish()
    }

    private fun buildStepArray() {
        // Replaces the list created at field declaration, leaving exactly the two steps in order.
        steps = ArrayList()

        steps!!.add(STEP_CREATE_RIDER_REQUEST)
        steps!!.add(STEP_DONE)
    }

    /**
     * An index outside 0..1, such as 2, throws IndexOutOfBoundsException, and a null step throws
     * on !!.
     */
    private fun changeStep(currentStep: Int?) {
        var stepFragment: Fragment = Fragment()
        if (steps!![currentStep!!] == STEP_CREATE_RIDER_REQUEST) {
            stepFragment = CreateRiderRequestFragment()
            heading_line_1.setText(getString(R.string.zp_create))
            heading_line_2.setText(getString(R.string.zp_your_request))
        } else if (steps!![currentStep] == STEP_DONE) {
            stepFragment = CRRDoneFragment()
            heading_line_1.setText(getString(R.string.zp_request))
            heading_line_2.setText(getString(R.string.zp_created) + "!")
        }
        // replace removes the previous step's fragment, so only one step fragment sits in the
        // container; both steps share the same tag.
        supportFragmentManager.beginTransaction().replace(
            R.id.container_fragment,
            stepFragment,
            "bookTrip"
        ).commit()
    }

    /**
     * On step 1, back sets the step to 0 and shows the form again; on step 0 the default handling
     * closes the activity.
     */
    override fun onBackPressed() {
        if (model.currentStep.value == null || model.currentStep.value != 0)
            model.currentStep.setValue(if (model.currentStep.value != null) model.currentStep.value!! - 1 else null)
        else
            super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            // The close event is logged only when the form step is showing; a null step is read as
            // step 0.
            if (steps!![if (model.currentStep.value != null) model.currentStep.value!! else 0] == STEP_CREATE_RIDER_REQUEST) {
                val firebaseAnalytics =
                    Firebase.analytics
                firebaseAnalytics.logEvent("zp_create_rider_request_close", null)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun createRiderRequest() {
        // On success the caller gets Globals.RESULT_REFRESH and the step goes from 0 to 1, showing
        // CRRDoneFragment. On failure a dialog appears and the form stays, so the user can submit
        // again.
        model.createRequest(this, object : NetworkResponseListener<Boolean?> {
            override fun success(i: Int, o: Boolean?) {
                // o!! throws if success arrives with a null value, even though the value is not
                // used afterwards.
                val data: Boolean = o!!
                setResult(Globals.RESULT_REFRESH)
                model.currentStep.value = if (model.currentStep.value != null)
                    model.currentStep.value!! + 1
                else
                    null
            }

            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun failure(code: Int, errorMessage: String?) {
                AlertDialog.Builder(this@CreateRiderRequestActivity, R.style.ZPAlertDialog)
                    .setMessage(errorMessage)
                    .setPositiveButton(getString(R.string.zp_ok), null).show()
            }

            override fun notReached() {
                Toast.makeText(
                    this@CreateRiderRequestActivity,
                    getString(R.string.zp_server_error),
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands every result to each attached fragment, so a step fragment receives results of
        // activities it started.
        for (frag in supportFragmentManager.fragments) {
            frag.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onShareClick() {
        val bundle =
            Bundle()
        // Needs riderRequest to hold a request with an id; a null request or id throws on !!.
        bundle.putString("request_id", model.riderRequest.value?.id!!.toString())
        Firebase.analytics.logEvent(
            "zp_share_rider_request",
            bundle
        )
        ShareHelper.shareRiderRequest(this, model.riderRequest.value!!)
    }
}
