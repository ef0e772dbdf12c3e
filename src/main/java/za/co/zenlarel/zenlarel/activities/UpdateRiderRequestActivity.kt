/*
 * Runs a two-step flow for editing a rider request: an update form, then a done screen. The view
 * model's currentStep holds the step index, steps maps that index to a step name, and the
 * currentStep observer swaps in the matching fragment and headings. The request arrives as the
 * "RIDER_REQUEST" intent extra and is stored in the view model. The fragments call back through
 * onUpdateClick, onDoneClick and onShareClick. A successful update sets RESULT_REFRESH for the
 * launching screen and moves to the next step. Back first steps backwards and closes the screen
 * only from step 0.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.fragments.updateRiderRequest.URRDoneFragment
import za.co.zenlarel.zenlarel.fragments.updateRiderRequest.UpdateRiderRequestFragment
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.ShareHelper
import za.co.zenlarel.zenlarel.viewmodels.UpdateRiderRequestViewModel

class UpdateRiderRequestActivity: BaseActivity(), UpdateRiderRequestFragment.OnUpdateClickListener, URRDoneFragment.OnDoneClickListener {

    private lateinit var model: UpdateRiderRequestViewModel
    /**
     * A local copy of model.riderRequest, kept up to date by the observer in onCreate.
     */
    private var request: RiderRequest? = null

    private val STEP_UPDATE_RIDER_REQUEST = "STEP_UPDATE_RIDER_REQUEST"
    private val STEP_DONE = "STEP_DONE"

    /**
     * List order sets each step's index: 0 is the update form and 1 is the done screen.
     */
    private var steps: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_update_rider_request)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        model = ViewModelProvider(this)[UpdateRiderRequestViewModel::class.java]

        // Without the extra, the view model keeps whatever request it already holds.
        if (intent.getSerializableExtra("RIDER_REQUEST") != null) {
            val r: RiderRequest = intent.getSerializableExtra("RIDER_REQUEST") as RiderRequest

            model.riderRequest.value = r

        }

        model = ViewModelProvider(this).get(UpdateRiderRequestViewModel::class.java)
        // Each step change replaces the shown fragment. The `!!` requires a non-null step.
        model.currentStep.observe(this, object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                changeStep(integer!!)
            }
        })

        model.riderRequest.observe(this, object : Observer<RiderRequest?> {
            override fun onChanged(request1: RiderRequest?) {
                request = request1
            }
        })

        // The steps are built before the first step is set, so changeStep can look up the index.
        buildStepArray()
        // A recreated activity keeps the step its view model holds.
        if (model.currentStep.value == null) model.currentStep.value = 0

    }

    private fun buildStepArray() {
        steps = ArrayList()
        steps.add(STEP_UPDATE_RIDER_REQUEST)
        steps.add(STEP_DONE)
    }

    private fun changeStep(step: Int) {

        var fragment: Fragment = Fragment()
        // An index outside 0..1 throws. For example, step 1 gives STEP_DONE, which shows
        // URRDoneFragment with the "request updated!" headings.
        val type = steps[step]

        if (type == STEP_UPDATE_RIDER_REQUEST) {
            fragment = UpdateRiderRequestFragment()
            findViewById<TextView>(R.id.heading_line_1).setText(getString(R.string.zp_update))
            findViewById<TextView>(R.id.heading_line_2).setText(getString(R.string.zp_your_request))
        } else if (type == STEP_DONE) {
            fragment = URRDoneFragment()
            findViewById<TextView>(R.id.heading_line_1).setText(getString(R.string.zp_request))
            findViewById<TextView>(R.id.heading_line_2).setText(getString(R.string.zp_updated) + "!")
        }

        // The same tag is used on every replace, so the container holds one step fragment at a
        // time.
        supportFragmentManager.beginTransaction().replace(R.id.container_fragment, fragment, "updateRiderRequest").commit()

    }

    override fun onBackPressed() {
        // At step 1, back sets the step to 0 and the update form is shown again. At step 0, normal
        // back closes the activity.
        if (model.currentStep.value == null || model.currentStep.value != 0) model.currentStep.value = model.currentStep.value?.minus(1)
        else super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {

            finish()

            // A null step is treated as step 0.
            val step = if (model.currentStep.value == null) 0 else model.currentStep.value!!
            // The close event is logged only when the screen is left from the update form.
            if (steps[step] == STEP_UPDATE_RIDER_REQUEST) Firebase.analytics.logEvent("zp_edit_rider_request_close", null)

        }
        return super.onOptionsItemSelected(item)
    }

    private fun updateRiderRequest() {
        model.updateRiderRequest(this, object : NetworkResponseListener<Boolean> {
            override fun notReached() {
                // Shown when the server could not be reached at all.
                Toast.makeText(this@UpdateRiderRequestActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }

            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: Boolean) {
                // Tells the launcher to reload, then moves from step 0 to 1 to show the done
                // screen.
                setResult(Globals.RESULT_REFRESH)
                model.currentStep.setValue(model.currentStep.value?.plus(1))
            }

            override fun failure(code: Int, errorMessage: String?) {
                // Shows the server's error message in a dialog and stays on the current step.
                AlertDialog.Builder(this@UpdateRiderRequestActivity, R.style.ZPAlertDialog)
                        .setMessage(errorMessage)
                        .setPositiveButton(getString(R.string.zp_ok), null)
                        .show()
            }
        })
    }

    override fun onUpdateClick() {
        updateRiderRequest()
    }

    override fun onDoneClick() {
        finish()
    }

    override fun onShareClick() {

        val bundle = Bundle()
        // The view model must already hold a request with an id, or the `!!` throws.
        bundle.putString("request_id", model.riderRequest.value?.id!!.toString())
        Firebase.analytics.logEvent("zp_share_rider_request", bundle)

        ShareHelper.shareRiderRequest(this, model.riderRequest.value!!)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes each result on to every attached fragment, so the shown step fragment also gets
        // it.
        for(fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }

    }

}
