/*
 * Shows the rider requests of one of the user's organisations and lets the user create a trip from
 * a request, edit it or delete it. onCreate asks the view model for the user, and the model.user
 * observer fills the organisation spinner and riderIds. Choosing an organisation writes its id
 * into the view model and reloads the list through listRequests. setUpList hands riderIds to the
 * adapter while it is still empty; the observer fills it later. Child screens started for result
 * can make this screen reload or close through their result code.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.util.UUID
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters.RiderRequestsAdapter
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.RiderRequestViewModel

class RiderRequestsActivity: BaseActivity() {

    /**
     * Request codes for the child screens. onActivityResult ignores them and acts on the result
     * code alone.
     */
    val ACTIVITY_UPDATE_RIDER_REQUESTS: Int = 1012
    val ACTIVITY_CREATE_RIDER_REQUESTS: Int = 1013

    lateinit var model: RiderRequestViewModel

    /**
     * Spinner index of the organisation whose id matches organisationId. It stays 0 when nothing
     * matches, so the first organisation is then selected.
     */
    private var orgPosition = 0

    /**
     * Starts from the ORGANISATION_ID extra and is replaced by every spinner selection. It is sent
     * to child screens as a string.
     */
    var organisationId: UUID? = null
    /**
     * Set in the user observer. The spinner has no adapter before then, so onItemSelected cannot
     * read this too early.
     */
    private lateinit var organisations: List<Organisation>
    /**
     * Rider ids from every organisation that has one. They are passed to the list adapter.
     */
    private var riderIds = ArrayList<UUID>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_rider_requests)
        model = ViewModelProvider(this).get(RiderRequestViewModel::class.java)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // UUID.fromString throws IllegalArgumentException if the extra is not a well-formed UUID.
        if (intent.hasExtra("ORGANISATION_ID")) {
            organisationId = UUID.fromString(intent.getStringExtra("ORGANISATION_ID"))
        }

        // success only handles a user with no organisations. For any other user the spinner is
        // filled by the model.user observer below.
        model.getUser(this, object : NetworkResponseListener<User> {
            override fun isLoading(isLoading: Boolean) {
                onLoading(isLoading)
            }

            override fun success(code: Int, data: User) {
                // A user without organisations cannot see any rider requests
                if (data.organisations.isEmpty()) {
                    onLoadingStop()
                    // The dialog cannot be cancelled, so the screen can only be closed through its
                    // OK button.
                    AlertDialog.Builder(this@RiderRequestsActivity, R.style.ZPAlertDialog)
                        .setTitle(getString(R.string.zp_no_organisations_found))
                        .setMessage(getString(R.string.zp_no_organisations_linked_message))
                        .setPositiveButton(
                            getString(R.string.zp_ok)
                        ) { _: DialogInterface, _: Int -> finish() }
                        .setCancelable(false)
                        .show()
                }
            }

            // Without the user there are no organisations to show, so both failure paths close the
            // screen.
            override fun failure(code: Int, errorMessage: String) {
                Toast.makeText(this@RiderRequestsActivity, errorMessage, Toast.LENGTH_LONG).show()
                finish()
            }

            override fun notReached() {
                Toast.makeText(this@RiderRequestsActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
                finish()
            }
        })

        // Each emission appends to riderIds without clearing it, and orgPosition keeps its last
        // value if no organisation matches.
        model.user.observe(this, Observer<User> { user ->
            organisations = user.organisations
            val organisationListAdapterNames = ArrayList<String>()
            // A null name becomes an empty entry, so spinner positions match organisations
            // indices. For example, organisations A, unnamed and C give the entries "A", "", "C",
            // and position 1 maps to organisations[1].
            for ((i, organisation) in user.organisations!!.withIndex()) {
                if (organisation.name != null) {
                    organisationListAdapterNames.add(organisation.name!!)
                } else {
                    organisationListAdapterNames.add("")
                }
                if (organisation.id == organisationId) {
                    orgPosition = i
                }
                if (organisation.riderId != null) {
                    riderIds.add(organisation.riderId!!)
                }
            }

            val adapter = ArrayAdapter<String>(
                this@RiderRequestsActivity,
                R.layout.zp_simple_spinner_layout,
                organisationListAdapterNames
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            this.findViewById<AppCompatSpinner>(R.id.spinner_organisations).adapter = adapter
            // Android reports the initial spinner selection to onItemSelected once the spinner is
            // laid out, and that call loads the first list.
            this.findViewById<AppCompatSpinner>(R.id.spinner_organisations).setSelection(orgPosition)
        })

        this.findViewById<AppCompatSpinner>(R.id.spinner_organisations)
            .onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Relies on the spinner entries matching the organisations list index for index.
                val org = organisations[position]
                organisationId = org.id
                // listRequests passes no organisation, so the model's organisationId must be
                // updated before the reload.
                model.organisationId.value = organisationId
                listRequests()
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {

            }
        })

        // Pull to refresh reloads the current organisation's list. listRequests then drives the
        // refresh indicator.
        findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener { listRequests() }

        setUpList()

        // This button only closes the screen.
        findViewById<LinearLayout>(R.id.button_drive_for_trip).setOnClickListener { finish() }
    }

    /**
     * Any child screen can return RESULT_REFRESH to reload the list or RESULT_FINISH to close this
     * screen. Other result codes do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Globals.RESULT_REFRESH) {
            listRequests()
        } else if (resultCode == Globals.RESULT_FINISH) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The adapter starts with an empty list, which listRequests later fills through setRequests.
     */
    private fun setUpList() {
        val layoutManager = LinearLayoutManager(this)
        this.findViewById<RecyclerView>(R.id.list_requests).layoutManager = layoutManager
        this.findViewById<RecyclerView>(R.id.list_requests).adapter = RiderRequestsAdapter(
            this,
            ArrayList(),
            riderIds,
            object : RiderRequestsAdapter.OnRiderRequestActionClickListener {
                override fun onCreateTrip(request: RiderRequest) {
                    val intent = Intent(this@RiderRequestsActivity, CreateTripActivity::class.java)
                    // If no organisation has been chosen yet, organisationId.toString() sends the
                    // string "null".
                    intent.putExtra("ORGANISATION_ID", organisationId.toString())
                    intent.putExtra("RIDER_REQUEST", request)
                    startActivityForResult(intent, ACTIVITY_CREATE_RIDER_REQUESTS)
                }

                override fun onEditRequest(request: RiderRequest) {
                    val intent =
                        Intent(this@RiderRequestsActivity, UpdateRiderRequestActivity::class.java)
                    intent.putExtra("ORGANISATION_ID", organisationId.toString())
                    intent.putExtra("RIDER_REQUEST", request)
                    startActivityForResult(intent, ACTIVITY_UPDATE_RIDER_REQUESTS)
                }

                // The request is deleted only after the user confirms. Cancel just dismisses the
                // dialog.
                override fun onDeleteRequest(request: RiderRequest) {
                    AlertDialog.Builder(this@RiderRequestsActivity, R.style.ZPAlertDialog)
                        .setTitle(getString(R.string.zp_delete_trip_request))
                        .setMessage(getString(R.string.zp_delete_request_message))
                        .setPositiveButton(
                            getString(R.string.zp_delete_request)
                        ) { _: DialogInterface?, _: Int ->
                            model.deleteRiderRequest(
                                this@RiderRequestsActivity,
                                request.id!!,
                                object: NetworkResponseListener<Boolean> {
                                    // After a successful delete the whole list is fetched again
                                    // rather than the row being removed locally.
                                    override fun success(code: Int, data: Boolean) {
                                        listRequests()
                                    }

                                    override fun isLoading(isLoading: Boolean) {
                                        onLoading(isLoading)
                                    }

                                    // The list is left as it was and the server's message is
                                    // shown.
                                    override fun failure(code: Int, errorMessage: String) {
                                        AlertDialog.Builder(this@RiderRequestsActivity, R.style.ZPAlertDialog)
                                            .setMessage(errorMessage)
                                            .setPositiveButton(getString(R.string.zp_ok), null)
                                            .show()
                                    }

                                    override fun notReached() {
                                        AlertDialog.Builder(this@RiderRequestsActivity, R.style.ZPAlertDialog)
                                            .setMessage(getString(R.string.zp_server_error))
                                            .setPositiveButton(getString(R.string.zp_ok), null)
                                            .show()
                                    }
                                })
                        }
                        .setNegativeButton(getString(R.string.zp_cancel), null)
                        .setCancelable(false)
                        .show()
                }

            })
    }

    /**
     * Loads requests for the organisation held in the view model. Loading state drives the swipe
     * indicator instead of onLoading.
     */
    fun listRequests() {
        model.listRiderRequests(this, object: NetworkResponseListener<List<RiderRequest>> {
            override fun isLoading(isLoading: Boolean) {
                this@RiderRequestsActivity.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = isLoading
            }

            override fun success(code: Int, data: List<RiderRequest>) {
                (this@RiderRequestsActivity.findViewById<RecyclerView>(R.id.list_requests).adapter as RiderRequestsAdapter).setRequests(data)
                // An empty result hides the list and shows the empty view instead. Any non-empty
                // result reverses this.
                if (data.isEmpty()) {
                    this@RiderRequestsActivity.findViewById<RecyclerView>(R.id.list_requests).visibility = View.GONE
                    this@RiderRequestsActivity.findViewById<View>(R.id.view_empty_list).visibility = View.VISIBLE
                } else {
                    this@RiderRequestsActivity.findViewById<RecyclerView>(R.id.list_requests).visibility = View.VISIBLE
                    this@RiderRequestsActivity.findViewById<View>(R.id.view_empty_list).visibility = View.GONE
                }
            }

            // On failure the previously shown requests stay on screen.
            override fun failure(code: Int, errorMessage: String) {
                Toast.makeText(this@RiderRequestsActivity, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun notReached() {
                Toast.makeText(this@RiderRequestsActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }

        })
    }
}
