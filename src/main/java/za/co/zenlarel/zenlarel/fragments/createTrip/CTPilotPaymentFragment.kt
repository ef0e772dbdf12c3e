/*
 * Shows a screen whose create button forwards the tap to the host activity through
 * OnCreateClickListener. The host must implement that interface or onAttach throws, and the
 * listener reference is held only between onAttach and onDetach.
 */
package za.co.zenlarel.zenlarel.fragments.createTrip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import za.co.zenlarel.zenlarel.R

class CTPilotPaymentFragment : Fragment() {

    interface OnCreateClickListener {
        fun onCreateClick()
    }

    /**
     * Null outside the attach–detach window, so a tap then is ignored.
     */
    private var listener: OnCreateClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.zp_fragment_ct_pilot_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wired in onViewCreated, after onCreateView has returned the inflated layout that
        // requireView looks up.
        requireView().findViewById<Button>(R.id.button_create).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onNextClick()
            }
        })
    }

    /**
     * Forwards to the host's onCreateClick; no state of its own is read or changed.
     */
    fun onNextClick() {
        listener?.onCreateClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCreateClickListener) {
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
