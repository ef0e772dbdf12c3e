/*
 * Shows a completion screen whose next button passes the tap to the host activity through the
 * nested OnDoneClickListener. The host becomes the listener in onAttach, which throws if the
 * activity does not implement the interface. The listener is cleared in onDetach, so a tap after
 * detaching does nothing.
 */
package za.co.zenlarel.zenlarel.fragments.updateTrip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import za.co.zenlarel.zenlarel.R

class UTDoneFragment : Fragment() {
    /**
     * Null before attach and after detach; onDoneClick checks it before forwarding.
     */
    private var listener: OnDoneClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.zp_fragment_ut_done, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.button_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@UTDoneFragment.onDoneClick()
            }
        })
    }

    /**
     * Public, so code outside the button can trigger the same forward; it does nothing while
     * detached.
     */
    fun onDoneClick() {
        if (listener != null) {
            listener!!.onDoneClick()
        }
    }

    @Throws(RuntimeException::class)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnDoneClickListener) {
            listener = context as OnDoneClickListener
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnNextClickListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnDoneClickListener {
        fun onDoneClick()
    }
}
