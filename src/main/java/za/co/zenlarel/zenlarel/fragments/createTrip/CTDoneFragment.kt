/*
 * Shows a screen with share and next buttons and, once the shared CreateTripViewModel holds a
 * rider request, a line naming the rider who will be notified. The view model is taken from the
 * host activity, so its riderRequest and initialOrgId are shared with the other create-trip
 * screens. Observing a non-null rider request posts that request's organisation id into
 * initialOrgId. Both button taps go to the host activity through OnTripCreatedListener, which the
 * host must implement or attaching throws.
 */
package za.co.zenlarel.zenlarel.fragments.createTrip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.viewmodels.CreateTripViewModel

class CTDoneFragment : Fragment() {

    /**
     * Callbacks the host activity must provide; onAttach rejects any context that does not
     * implement them.
     */
    interface OnTripCreatedListener {
        fun onDoneClick()
        fun onShareClick()
    }

    /**
     * Set in onAttach and cleared in onDetach, so the safe calls in the click handlers do nothing
     * while the fragment is detached.
     */
    private var listener: OnTripCreatedListener? = null
    private lateinit var model: CreateTripViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing the activity as owner returns the same instance that CTTripDirectionFragment
        // gets through activity, so values written on one screen are visible on the other.
        model = ViewModelProvider(requireActivity()).get(CreateTripViewModel::class.java)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.zp_fragment_ct_done, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FloatingActionButton>(R.id.button_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.onShareClick()
            }
        })

        requireView().findViewById<Button>(R.id.button_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onDoneClick()
            }
        })

        // Tied to viewLifecycleOwner, so callbacks stop when the view is destroyed and requireView
        // inside them has a view to return.
        model.riderRequest.observe(viewLifecycleOwner, object : Observer<RiderRequest?> {
            override fun onChanged(riderRequest: RiderRequest?) {
                // With no rider request, the requestor text keeps its layout visibility and
                // nothing is posted to initialOrgId.
                riderRequest?.let {
                    // postValue queues the update for the main thread, so observers of
                    // initialOrgId see the new id slightly after this callback returns.
                    model.initialOrgId.postValue(it.organisationId)
                    requireView().findViewById<TextView>(R.id.text_requestor).visibility = View.VISIBLE;
                    // The format string receives the rider's first name and then the last name, in
                    // that order.
                    requireView().findViewById<TextView>(R.id.text_requestor).text = String.format(getString(R.string.zp_requestor_will_be_notified), it.riderFirstName, it.riderLastName)

                }
            }


        })
    }

    /**
     * Public so the host can trigger the same path as the next button; it only forwards to the
     * listener.
     */
    fun onDoneClick() {
        listener?.onDoneClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTripCreatedListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnNextClickListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
