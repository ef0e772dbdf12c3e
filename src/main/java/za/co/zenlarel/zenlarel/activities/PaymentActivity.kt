/*
 * Shows the user's saved payment card and lets them add or replace it. The card details come from
 * the user JSON stored in SharedPreferences, not from a network call. The add-card screen is
 * opened for a result. When it returns OK, the view model's getUser call runs with loading,
 * failure and unreachable-server handling. On success, setUpCardDetails re-reads storage and
 * redraws the card and error sections.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import kotlinx.android.synthetic.main.zp_activity_payment.*
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.viewmodels.PaymentViewModel

class PaymentActivity : BaseActivity() {

    private lateinit var model: PaymentViewModel

    private lateinit var user: User
    private lateinit var spm: SharedPreferencesManager


    /**
     * Request code that pairs the add-card launch with its result in onActivityResult.
     */
    private val ACTIVITY_ADD_CARD = 1004

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zp_activity_payment)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)


        // The model must be ready before any result comes back, because onActivityResult calls it
        // directly.
        model = ViewModelProvider(this).get(PaymentViewModel::class.java)
        spm = SharedPreferencesManager(this)
        // spm must be assigned first, because setUpCardDetails reads the stored user through it.
        setUpCardDetails()


        button_add_card.setOnClickListener {
            val intent = Intent(this, AddCardActivity::class.java)
            startActivityForResult(intent, ACTIVITY_ADD_CARD)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the add-card screen triggers a refresh. A cancelled or other
        // result leaves the screen as it was.
        if (requestCode == ACTIVITY_ADD_CARD && resultCode == Activity.RESULT_OK) {
            model.getUser(this, object : NetworkResponseListener<User> {
                override fun isLoading(isLoading: Boolean) {
                    onLoading(isLoading)
                }

                // The returned User is ignored. The view is rebuilt from the stored JSON instead.
                override fun success(code: Int, data: User) {
                    setUpCardDetails()
                }

                override fun failure(code: Int, errorMessage: String?) {
                    Toast.makeText(this@PaymentActivity, errorMessage, Toast.LENGTH_LONG).show()
                }

                override fun notReached() {
                    Toast.makeText(
                        this@PaymentActivity,
                        getString(R.string.zp_server_error),
                        Toast.LENGTH_LONG
                    ).show()
                }

            })
        }
    }

    private fun setUpCardDetails() {
        // Re-parses the stored user on every call, replacing the user field, so each redraw
        // reflects whatever is currently saved.
        user = Gson().fromJson<User>(spm.getValueString(SharedPreferencesManager.USER), User::class.java)

        // A non-null cardAddedAt means a card is on file. The button then offers to change it, and
        // the name and last four digits are shown.
        if (user.cardAddedAt != null) {
            button_add_card.text = getString(R.string.zp_change_credit_or_debit_card)
            // Display card details
            container_card.visibility = View.VISIBLE

            text_card_name.text = user.cardName
            text_card_number.text = String.format(
                getString(R.string.zp_card_format),
                user.cardLastFourDigits
            )
        } else {
            button_add_card.text = getString(R.string.zp_add_credit_or_debit_card)
            // Hide card details
            container_card.visibility = View.GONE
        }

        // The failure flag is checked separately from cardAddedAt, so the error views follow
        // cardFailedAt alone, whatever the card section shows.
        if (user.cardFailedAt != null) {
            container_error.visibility = View.VISIBLE
            text_faulty_card.visibility = View.VISIBLE
        } else {
            container_error.visibility = View.GONE
            text_faulty_card.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow closes this screen, and the event is still passed to the
            // superclass.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
