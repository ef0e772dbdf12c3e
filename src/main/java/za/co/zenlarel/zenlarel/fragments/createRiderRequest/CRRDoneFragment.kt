/*
 * Shows the final screen of the rider-request flow and passes its share and next taps to the host
 * activity. onAttach throws unless the host implements OnTripCreatedListener, so while attached
 * every tap reaches the host. onDetach clears that reference, and any tap after that does nothing.
 */
package za.co.zenlarel.zenlarel.fragments.createRiderRequest

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.viewmodels.CreateRiderRequestViewModel

class CRRDoneFragment : Fragment() {
    private var listener: OnTripCreatedListener? = null
    private lateinit var model: CreateRiderRequestViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        model = ViewModelProvider(requireActivity()).get(CreateRiderRequestViewModel::class.java)
        return inflater.inflate(R.layout.zp_fragment_cr_done, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FloatingActionButton>(R.id.button_share).setOnClickListener {
            listener?.onShareClick()
        }
        requireView().findViewById<Button>(R.id.button_next).setOnClickListener {
            onDoneClick()
        }
    }


    /**
     * Works through the nullable listener, so after onDetach it is a no-op.
     */
    fun onDoneClick() {
        listener?.onDoneClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails here, at attach time, not at the
        // first tap.
        listener = if (context is OnTripCreatedListener) {
            context
        } else {
            throw RuntimeException(context.toString() + " must implement OnNextClickListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The host activity implements this to decide what happens after the request is created.
     */
    interface OnTripCreatedListener {
        fun onDoneClick()
        fun onShareClick()
    }
}
