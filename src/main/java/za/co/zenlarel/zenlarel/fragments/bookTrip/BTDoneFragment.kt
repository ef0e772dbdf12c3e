/*
 * Shows the finished booking and forwards its button to the host activity, which must implement
 * OnDoneClickListener or onAttach throws.
 */
package za.co.zenlarel.zenlarel.fragments.bookTrip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import za.co.zenlarel.zenlarel.R

/** Booking step 4: the booking is made and waits for the driver. */
class BTDoneFragment : Fragment() {
    private var listener: OnDoneClickListener? = null

    interface OnDoneClickListener {
        fun onDoneClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.zp_fragment_bt_done, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is null after onDetach, so a click at that point does nothing.
        view.findViewById<Button>(R.id.button_next).setOnClickListener { listener?.onDoneClick() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The check runs on every attach, so attaching to any other activity fails at once with a
        // RuntimeException naming it.
        if (context is OnDoneClickListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnDoneClickListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
