/*
 * Collects an organisation and a description for a new rider request and stores them in the
 * activity-scoped CreateRiderRequestViewModel before telling the host activity to move on. When
 * the model's user arrives, the organisations that have a name fill a spinner, and the one
 * matching initialOrgId is preselected. Picking an item writes that organisation's riderId to the
 * model. The next button stays disabled until the description holds non-blank text, and a counter
 * shows its length. The host must implement OnCreateClickListener, which onAttach checks.
 */
package za.co.zenlarel.zenlarel.fragments.createRiderRequest

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.util.UUID
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Organisation
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.viewmodels.CreateRiderRequestViewModel

class CreateRiderRequestFragment : Fragment() {

    private lateinit var model: CreateRiderRequestViewModel
    private var listener: OnCreateClickListener? = null
    /**
     * Holds the id of the organisation picked in the spinner, updated on each selection.
     */
    private var organisationId:UUID? = null
    /**
     * Assigned in the user observer before the spinner gets its adapter, so spinner positions
     * always index into this list.
     */
    private lateinit var organisations: List<Organisation>
    private var user: User? = null
    /**
     * Position of the organisation matching initialOrgId, kept across user updates.
     */
    private var initOrgPosition:Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        model = ViewModelProvider(requireActivity()).get(CreateRiderRequestViewModel::class.java)
        return inflater.inflate(R.layout.zp_fragment_create_rider_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model.user.observe(viewLifecycleOwner, {
            // Filtering out unnamed organisations first keeps positions aligned with
            // organisationNames; for example, [A, unnamed, B] becomes [A, B], so spinner position
            // 1 is B.
            this.organisations = it.organisations.filter { org -> org.name != null }
            val organisationNames = ArrayList<String>()
            var idx = 0

            // Collect the organisation names and remember the position of the initially chosen one
            for (org in this.organisations) {
                if (org.name != null)
                    organisationNames.add(org.name!!)
                // If no organisation matches initialOrgId, initOrgPosition keeps its previous value,
                // which is 0 on first load.
                if(org.id == model.initialOrgId.value)
                    initOrgPosition = idx
                idx++
            }

            // The adapter is rebuilt on every user emission, replacing the previous spinner
            // contents.
            val orgAdapter = ArrayAdapter(activity,
                R.layout.zp_simple_spinner_layout_dark, organisationNames)
            orgAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            requireView().findViewById<AppCompatSpinner>(R.id.spinner_organisations).adapter = orgAdapter
            this@CreateRiderRequestFragment.user = it
            // Setting the selection lets the spinner's listener report the preselected
            // organisation, which writes its riderId to the model without a tap.
            requireView().findViewById<AppCompatSpinner>(R.id.spinner_organisations).setSelection(initOrgPosition)
        })

        // Observers bound to viewLifecycleOwner receive values only once the view is started, so
        // this listener is in place before the first spinner fill.
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_organisations).onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
            // The position maps straight into organisations, relying on the alignment made by the
            // filter above.
            val org = organisations[position]
                organisationId = org.id
                model.riderId.value = org.riderId
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {}
        }

        // Starts disabled, because an empty description is blank; afterTextChanged enables it.
        requireView().findViewById<Button>(R.id.button_next).isEnabled = false

        requireView().findViewById<Button>(R.id.button_next).setOnClickListener {
            onNextClick()
        }

        // Shows the current length at once, so restored text is counted before any edit.
        requireView().findViewById<TextView>(R.id.text_char_limit).text =
            String.format(getString(R.string.zp_limit_char), requireView().findViewById<EditText>(R.id.edit_description).text.length)

        requireView().findViewById<EditText>(R.id.edit_description).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // isNullOrBlank keeps the button disabled for whitespace-only text such as "   ".
                requireView().findViewById<Button>(R.id.button_next).isEnabled = !s.isNullOrBlank()
                requireView().findViewById<TextView>(R.id.text_char_limit).text =
                    String.format(getString(R.string.zp_limit_char), s?.length)
            }
        })

    }


    fun onNextClick() {
        // Stores the text exactly as typed, without trimming, before notifying the host, so the
        // host can read the description from the model.
        model.description.value = requireView().findViewById<EditText>(R.id.edit_description).text.toString()

        listener?.onCreateClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails at attach time.
        listener = if (context is OnCreateClickListener) {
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
     * The host activity implements this to advance once the description is stored.
     */
    interface OnCreateClickListener {
        fun onCreateClick()
    }
}
