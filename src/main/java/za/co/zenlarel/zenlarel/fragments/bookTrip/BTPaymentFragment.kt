/*
 * Shows the card of the user stored as JSON in shared preferences and lets the user book or add a
 * card. showCard parses the stored user each time it runs: on view creation and after an OK result
 * for the add-card request. From that user it derives the card text, the failed-card warning, the
 * add button's label and whether booking is allowed. Booking is forwarded to the host activity
 * through OnBookClickListener.
 */
package za.co.zenlarel.zenlarel.fragments.bookTrip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.activities.AddCardActivity
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

/**
 * Booking step 3: the card on file. Booking needs a card that has not failed; without one the
 * user adds a card first (request code 1004, refreshed by the host activity).
 */
class BTPaymentFragment : Fragment() {
    private var listener: OnBookClickListener? = null
    private val ACTIVITY_ADD_CARD = 1004

    interface OnBookClickListener {
        fun onBookClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.zp_fragment_bt_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.button_add_card).setOnClickListener {
            // Started from the activity, so the result with code 1004 is delivered to the
            // activity's onActivityResult.
            requireActivity().startActivityForResult(Intent(requireContext(), AddCardActivity::class.java), ACTIVITY_ADD_CARD)
        }
        view.findViewById<Button>(R.id.button_next).setOnClickListener { listener?.onBookClick() }
        showCard()
    }

    private fun showCard() {
        // Reads and parses the stored user again on every call. A null user leaves hasCard false
        // and the card fields empty.
        val user = Gson().fromJson(SharedPreferencesManager(requireContext()).getValueString(SharedPreferencesManager.USER), User::class.java)
        // Example: a card that was added and later failed gives hasCard false. The number is then
        // blank, the warning shows, the button reads change card, and Next is disabled.
        val hasCard = user?.cardAddedAt != null && user.cardFailedAt == null
        val view = requireView()
        view.findViewById<TextView>(R.id.text_card_name).text = user?.cardName
        view.findViewById<TextView>(R.id.text_card_number).text =
            if (hasCard) getString(R.string.zp_card_format, user?.cardLastFourDigits) else ""
        view.findViewById<TextView>(R.id.text_faulty_card).visibility = if (user?.cardFailedAt != null) View.VISIBLE else View.GONE
        view.findViewById<Button>(R.id.button_add_card).text =
            getString(if (user?.cardAddedAt != null) R.string.zp_change_credit_or_debit_card else R.string.zp_add_credit_or_debit_card)
        view.findViewById<Button>(R.id.button_next).isEnabled = hasCard
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for 1004 redraws the card; a cancelled add leaves the screen as it
        // was.
        if (requestCode == ACTIVITY_ADD_CARD && resultCode == Activity.RESULT_OK) {
            showCard()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnBookClickListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnBookClickListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
