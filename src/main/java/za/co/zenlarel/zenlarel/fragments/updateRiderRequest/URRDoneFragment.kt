/*
 * Shows a closing screen with a next button and a share button, and passes each tap to the host
 * activity. The host becomes the listener in onAttach, which throws unless the activity implements
 * the nested interface. The listener is cleared in onDetach, so taps reach the host only while the
 * fragment is attached.
 */
package za.co.zenlarel.zenlarel.fragments.updateRiderRequest

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import za.co.zenlarel.zenlarel.R

class URRDoneFragment : Fragment() {
    /**
     * Set in onAttach and reset to null in onDetach, so every forward checks it first.
     */
    private var listener: OnDoneClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.zp_fragment_urr_done, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.button_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@URRDoneFragment.onDoneClick()
            }
        })
        // Unlike the next button, the share tap skips the public method and calls the listener
        // directly.
        requireView().findViewById<FloatingActionButton>(R.id.button_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(this@URRDoneFragment.listener != null) {
                    this@URRDoneFragment.listener?.onShareClick()
                }
            }
        })
    }

    /**
     * Public, so code outside the button can trigger the same forward; it does nothing while no
     * listener is held.
     */
    fun onDoneClick() {
        if (listener != null) {
            listener!!.onDoneClick()
        }
    }

    @Throws(RuntimeException::class)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the interface fails at attach time, rather than letting taps be dropped
        // later without notice.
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
        fun onShareClick()
    }
}
