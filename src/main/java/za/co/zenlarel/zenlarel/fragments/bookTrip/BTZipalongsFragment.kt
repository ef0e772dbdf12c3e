/*
 * Lets the rider choose which zenlarels join a trip, using a BookTripViewModel shared through the
 * host activity. When the view is created it disables Next and shows the trip's seat count. It
 * then attaches a list adapter whose selection callback toggles Next and recounts seats, and loads
 * the list through the view model. Pressing Next writes the selection into the view model and
 * passes control to the host through OnNextClickListener, which the host must implement.
 */
package za.co.zenlarel.zenlarel.fragments.bookTrip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters.BookTripZenlarelAdapter
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.viewmodels.BookTripViewModel

class BTZipalongsFragment : Fragment() {
    private lateinit var model: BookTripViewModel
    private lateinit var adapter: BookTripZenlarelAdapter
    private lateinit var spm: SharedPreferencesManager
    private lateinit var meZenlarel: Zenlarel
    private var listener: OnNextClickListener? = null
    /**
     * Request code checked in onActivityResult; any result carrying it reloads the list, whatever
     * the result code.
     */
    private var ADD_ZENLAREL_ACTIVITY = 1026

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        spm = SharedPreferencesManager(requireContext())
        return inflater.inflate(R.layout.zp_fragment_bt_zipalongs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.button_next)
            .setOnClickListener { onNextClick() }

        requireView().findViewById<Button>(R.id.button_next).isEnabled = false
        
        // Scoped to the activity, so values written here are visible to anything else using that
        // activity's ViewModelStore.
        model = ViewModelProvider(activity as ViewModelStoreOwner)[BookTripViewModel::class.java]
        val layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.list_zipalongs).layoutManager = layoutManager

        // Runs before the adapter exists, so the full trip capacity is shown. With capacity 0 the
        // no-more-seats notice appears at once, because 0 taken equals 0 available.
        checkAvailableSeats(0)

        // The adapter receives the trip capacity, or 0 when no trip is loaded, and starts empty
        // until getZipalongs fills it.
        adapter = BookTripZenlarelAdapter(requireContext(),model.trip.value?.availableSeats ?: 0,
            ArrayList()
            ,View.OnClickListener {
                // Next stays disabled until at least one zenlarel is picked. That also means the
                // list, and so meZenlarel, has loaded before onNextClick can run.
                requireView().findViewById<Button>(R.id.button_next).isEnabled =
                    adapter.selectedZipalongs.size > 0

                checkAvailableSeats(adapter.takenSeats)
            })
        requireView().findViewById<RecyclerView>(R.id.list_zipalongs).adapter = adapter

        getZipalongs()
    }

    fun onNextClick() {

        model.selectedZipalongs.value = adapter.selectedZipalongs
        // meZenlarel is lateinit and is assigned only by a successful load.
        model.includeRider.value = adapter.selectedZipalongs.contains(meZenlarel)

        if (adapter.selectedZipalongs.contains(meZenlarel))
            // Only written when the rider's own entry is selected; otherwise any earlier value
            // stays as it was.
            model.meZenlarel.value = meZenlarel

        listener?.onNextClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing fast here means onNextClick never needs to handle a host without the interface.
        if (context is OnNextClickListener) {
            listener = context
        } else {
            throw RuntimeException("${context.toString()} must implement OnNextClickListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun getZipalongs() {

        model.getZipalongs(requireContext(),object: NetworkResponseListener<List<Zenlarel>>{
            override fun success(code: Int, data: List<Zenlarel>) {
                // The response can arrive after the fragment is detached, when requireContext
                // would throw.
                if (isAdded) {
                    // The cast requires the returned list to be an ArrayList. It is mutated in
                    // place, and that same list goes to both the view model and the adapter.
                    val zipalongs = data as ArrayList<Zenlarel>

                    val meData = spm.getValueString(SharedPreferencesManager.USER)
                    // Reads the stored user JSON; its name, passphrase, notes and image become the
                    // rider's own entry.
                    val meProfile = Gson().fromJson(meData,User::class.java)

                    // The signed-in user is offered as the first selectable zenlarel
                    meZenlarel = Zenlarel(meProfile.firstName, meProfile.lastName,
                        meProfile.passphrase, meProfile.notes, meProfile.image)

                    // Each reload builds a fresh meZenlarel and puts it at index 0 of the newly
                    // fetched list.
                    zipalongs.add(0, meZenlarel)

                    model.zipalongs.value = zipalongs

                    adapter.setZipalongs(zipalongs)
                }
            }

            override fun isLoading(isLoading: Boolean) {
                if (isLoading) {
                    // Uses the nullable view, so the loader is left alone once the view has been
                    // destroyed.
                    view?.findViewById<ProgressBar?>(R.id.loader)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<ProgressBar?>(R.id.loader)?.visibility = View.GONE
                }
            }

            override fun failure(code: Int, errorMessage: String?) {
                if (isAdded) {
                    Toast.makeText(requireContext(),errorMessage, Toast.LENGTH_LONG).show()
                }
            }

            override fun notReached() {
                if (isAdded) {
                    Toast.makeText(requireContext(),getString(R.string.zp_server_error),
                        Toast.LENGTH_LONG).show()
                }
            }

        })
    }


    private fun checkAvailableSeats(takenSeats: Int) {
        // Example: capacity 3 with 1 seat taken shows 2. If taken exceeds capacity, the negative
        // result is shown as 0.
        val availableSeats = (model.trip.value?.availableSeats ?: 0) - takenSeats
        requireView().findViewById<TextView>(R.id.text_available_seats)
            .text = String.format(getString(R.string.zp_s_s_seats_available),if (availableSeats < 0) 0 else availableSeats)

        // The notice appears on exact equality, e.g. 3 seats taken of 3.
        if (takenSeats == model.trip.value?.availableSeats ?: 0 ) {
            requireView().findViewById<TextView>(R.id.text_no_more_seats)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.text_no_more_seats)
                .visibility = View.GONE
        }

    }

    interface OnNextClickListener {
        fun onNextClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refetches the list so the rider's own entry is rebuilt and the adapter is repopulated.
        if (requestCode == ADD_ZENLAREL_ACTIVITY) {
            getZipalongs()
        }
    }
}
