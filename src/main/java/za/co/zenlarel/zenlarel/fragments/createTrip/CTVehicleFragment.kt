/*
 * Runs the vehicle-choice step of trip creation: it loads the organisation driver's vehicles and
 * shows them in a carousel ViewPager, or shows an empty state if there are none. Choosing a
 * vehicle writes its id and seat count into the CreateTripViewModel, which is scoped to the
 * activity. The Next button is passed on to the host activity through OnNextClickListener. The
 * manage-vehicles link opens VehicleManagementActivity and reloads the list when that activity
 * returns a refresh result. Selection handling reads vehicles and adapter, which are assigned only
 * after a load returns at least one vehicle.
 */
package za.co.zenlarel.zenlarel.fragments.createTrip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.activities.BaseActivity
import za.co.zenlarel.zenlarel.activities.VehicleManagementActivity
import za.co.zenlarel.zenlarel.adapters.pagerAdapters.CreateTripVehicleAdapter
import za.co.zenlarel.zenlarel.models.Vehicle
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.CarouselViewPagerHelper
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.viewmodels.CreateTripViewModel

class CTVehicleFragment : Fragment() {
    /**
     * Request code sent with the manage-vehicles intent; onActivityResult compares against it so
     * that only that activity's result triggers a reload.
     */
    private val VEHICLE_MANAGEMENT_ACTIVITY = 1009

    /**
     * Set to the host context in onAttach and cleared in onDetach, so Next clicks go nowhere while
     * the fragment is detached.
     */
    private var listener: OnNextClickListener? = null
    /**
     * Taken from the activity's ViewModelProvider, so the vehicle and seat choices written here
     * live on the activity-scoped model rather than on this fragment.
     */
    private lateinit var model: CreateTripViewModel                 //Viewmodel
    /**
     * Reassigned on every successful load, including when the list is empty.
     */
    private lateinit var vehicles: List<Vehicle>                    //List of the users vehicles
    /**
     * Built only when a load returns at least one vehicle; onVehicleSelected calls it to mark the
     * current page.
     */
    private lateinit var adapter : CreateTripVehicleAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned here because onViewCreated and the network callbacks read the model right
        // after.
        model = ViewModelProvider(requireActivity()).get(CreateTripViewModel::class.java)
        return inflater.inflate(R.layout.zp_fragment_ct_vehicle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Sets up the image carousel pager
        CarouselViewPagerHelper.setUpCarouselViewPager(
            requireContext(),
            requireView().findViewById(R.id.view_pager_vehicles),
            4
        ){
            // The carousel reports the page position, which indexes into vehicles.
            onVehicleSelected(it)
        }

        getVehicles()

        requireView().findViewById<Button>(R.id.button_next).setOnClickListener {
            onNextClick()
        }

        requireView().findViewById<TextView>(R.id.button_manage_vehicles).setOnClickListener {
            val intent = Intent(requireContext(), VehicleManagementActivity::class.java)
            // If organisation has no value, the safe call gives null and toString() turns it into
            // the text "null".
            intent.putExtra("ORGANISATION_ID", model.organisation.value?.id.toString())
            startActivityForResult(intent, VEHICLE_MANAGEMENT_ACTIVITY)
        }
    }

    fun onNextClick(){
        listener?.onNextClick()
    }

    //Gets the vehicles of the organisation's driver
    private fun getVehicles() {
        model.getVehicle(requireContext(), model.organisation.value?.driverId, object : NetworkResponseListener<List<Vehicle>> {
            override fun success(code: Int, data: List<Vehicle>) {
                vehicles = data
                // The response can arrive after the view is gone. Returning here stops the
                // requireView calls below from throwing, while the data is still stored in
                // vehicles.
                if (view == null) return
                if(data.isNotEmpty()){
                    adapter = CreateTripVehicleAdapter(requireActivity(), vehicles)

                    // Sets the limit to the vehicle count so every page stays in memory. For
                    // example, 3 vehicles keeps all 3 pages alive.
                    requireView().findViewById<ViewPager>(R.id.view_pager_vehicles).offscreenPageLimit = vehicles.size
                    requireView().findViewById<ViewPager>(R.id.view_pager_vehicles).adapter = adapter

                    //Displays the vehicles data
                    requireView().findViewById<View>(R.id.container_empty_vehicles).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.container_vehicles).visibility = View.VISIBLE

                    // Selects the first vehicle so the model has a vehicleId and numSeats before
                    // the user swipes.
                    onVehicleSelected(0)
                }else{
                    requireView().findViewById<View>(R.id.container_empty_vehicles).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.container_vehicles).visibility = View.GONE

                    // Records in analytics that the user reached this step with no vehicles.
                    Firebase.analytics.logEvent("zp_no_vehicles_create_trip", null)
                }
            }

            override fun failure(code: Int, errorMessage: String) {
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun notReached() {
                // A request that never got an answer shows a generic server-error message instead
                // of a server-supplied one.
                Toast.makeText(requireContext(), getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
            }

            // Loading state is only shown when the host is a BaseActivity; any other host ignores
            // it.
            override fun isLoading(isLoading: Boolean) {
                (activity as? BaseActivity)?.onLoading(isLoading)
            }
        })
    }

    //Shows the selected vehicle and sets up its seats dropdown
    private fun onVehicleSelected(position: Int){
        adapter.setCurrentPosition(position)

        val selectedVehicle = vehicles[position]
        // Writes the chosen vehicle's id to the shared model for the later trip steps.
        model.vehicleId.value = selectedVehicle.id

        //Sets the vehicle data
        requireView().findViewById<TextView>(R.id.text_vehicle_name).text  = String.format(
            getString(R.string.zp_format_vehicle),
            selectedVehicle.color, selectedVehicle.make,
            selectedVehicle.model
        )
        requireView().findViewById<TextView>(R.id.text_number_plate).text = selectedVehicle.numberPlate
        requireView().findViewById<TextView>(R.id.text_num_seats).text = selectedVehicle.numPassengerSeats.toString()

        //Populates the passenger seats spinner
        val seatsDropdownArray = ArrayList<String>()
        // Builds the labels "1" to N. For example, 4 seats gives "1","2","3","4"; 0 seats gives an
        // empty range and an empty dropdown.
        for (i in 1..selectedVehicle.numPassengerSeats) {
            seatsDropdownArray.add(i.toString())
        }

        //Sets up the passenger seat dropdown adapter
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, seatsDropdownArray)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_num_seats).adapter = adapter
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_num_seats).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Spinner positions start at 0 and the labels start at 1, so the label "3"
                    // sits at position 2 and stores 3.
                    model.numSeats.value = position+1
                }

                override fun onNothingSelected(parentView: AdapterView<*>) {}
            }

        //Sets default value to max num passenger seats
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_num_seats).setSelection(seatsDropdownArray.size-1)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the interface, or attaching this fragment fails with a
        // RuntimeException.
        if (context is OnNextClickListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement OnNextClickListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the result comes from the manage-vehicles request and carries
        // Globals.RESULT_REFRESH; other results leave the list as it is.
        if(requestCode == VEHICLE_MANAGEMENT_ACTIVITY && resultCode == Globals.RESULT_REFRESH){
            getVehicles()
        }
    }

    /**
     * Implemented by the host activity to move the flow past this step.
     */
    interface OnNextClickListener {
        fun onNextClick()
    }

    companion object {
        @JvmStatic
        fun newInstance() {}
    }
}
