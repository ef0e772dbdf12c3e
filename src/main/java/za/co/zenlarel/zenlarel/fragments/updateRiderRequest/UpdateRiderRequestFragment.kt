/*
 * Lets the user edit a rider request's description and submit it. It shares an activity-scoped
 * UpdateRiderRequestViewModel with the host: the observed rider request fills the text field. On
 * submit, the edited text is written to the model's description before the host's listener is
 * called, so the host can read the new value from the same model. The update button is enabled
 * only while the text is not blank, and a label shows the current length.
 */
package za.co.zenlarel.zenlarel.fragments.updateRiderRequest

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.viewmodels.UpdateRiderRequestViewModel

class UpdateRiderRequestFragment : Fragment() {

    private var listener: OnUpdateClickListener? = null
    /**
     * Scoped to the activity, so the host and other fragments see this same instance. It is
     * assigned in onCreateView, which runs before onViewCreated reads it.
     */
    private lateinit var model: UpdateRiderRequestViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        model = ViewModelProvider(requireActivity()).get(UpdateRiderRequestViewModel::class.java)
        return inflater.inflate(R.layout.zp_fragment_update_rider_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Delivery waits until the view lifecycle starts, which is after the watcher below is
        // registered. A non-blank description from the model therefore also enables the update
        // button. Each new request overwrites what the user typed.
        model.riderRequest.observe(viewLifecycleOwner, object : Observer<RiderRequest> {
            override fun onChanged(request: RiderRequest) {
                requireView().findViewById<EditText>(R.id.edit_description).setText(request.description)
            }
        })

        // Sets the first count from the field as it is now, before any model value arrives; an
        // empty field formats the string with 0.
        requireView().findViewById<TextView>(R.id.text_char_limit).text = String.format(getString(R.string.zp_limit_char), requireView().findViewById<EditText>(R.id.edit_description).text.length)

        val textWatcher = object :  TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Blank covers empty text and whitespace only, so "   " keeps the button disabled.
                requireView().findViewById<Button>(R.id.button_update).isEnabled = (s != null && !s.isBlank())
                requireView().findViewById<TextView>(R.id.text_char_limit).text = String.format(getString(R.string.zp_limit_char), s?.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        // Starts disabled; only the watcher turns it on after a text change.
        requireView().findViewById<Button>(R.id.button_update).isEnabled = false
        requireView().findViewById<EditText>(R.id.edit_description).addTextChangedListener(textWatcher)

        requireView().findViewById<Button>(R.id.button_update).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onUpdateClick()
            }
        })
    }

    private fun onUpdateClick() {
        // Store the text in the shared model before notifying, so the host reads the edited
        // description inside its onUpdateClick.
        model.description.value = requireView().findViewById<EditText>(R.id.edit_description).text.toString()
        if (listener != null) {
            listener!!.onUpdateClick()
        }
    }

    @Throws(RuntimeException::class)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the interface throws here, so a missing implementation shows up when the
        // fragment attaches.
        if (context is OnUpdateClickListener) {
            listener = context as OnUpdateClickListener
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnUpdateClickListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnUpdateClickListener {
        fun onUpdateClick()
    }
}
