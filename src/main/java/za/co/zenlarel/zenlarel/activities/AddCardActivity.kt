/*
 * Collects card details and submits them as a card transaction through the payment SDK's bound
 * ConnectService. onStart binds the service, and serviceConnection initializes the provider in
 * TEST or LIVE mode. The submit button first fetches a checkout id through PaymentViewModel, then
 * validates the input with isValid and submits a Transaction whose results come back through
 * ITransactionListener. A SYNC result goes straight to requestPaymentStatus. Any other result
 * opens a redirect URL, and the return arrives in onNewIntent through the callback scheme.
 * requestPaymentStatus reports RESULT_OK, asks the view model for a token, and finishes on every
 * outcome.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.ViewModelProvider

import com.oppwa.mobile.connect.exception.PaymentError
import com.oppwa.mobile.connect.exception.PaymentException
import com.oppwa.mobile.connect.payment.BrandsValidation
import com.oppwa.mobile.connect.payment.CheckoutInfo
import com.oppwa.mobile.connect.payment.ImagesRequest
import com.oppwa.mobile.connect.payment.card.CardPaymentParams
import com.oppwa.mobile.connect.provider.Connect
import com.oppwa.mobile.connect.provider.ITransactionListener
import com.oppwa.mobile.connect.provider.Transaction
import com.oppwa.mobile.connect.provider.TransactionType
import com.oppwa.mobile.connect.service.ConnectService
import com.oppwa.mobile.connect.service.IProviderBinder

import java.util.Calendar

import org.json.JSONObject

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager
import za.co.zenlarel.zenlarel.viewmodels.PaymentViewModel

class AddCardActivity: BaseActivity(), ITransactionListener {

    /**
     * The month entries come from the zp_months resource, and years is built in onCreate from the
     * current calendar year.
     */
    private lateinit var months: Array<String>
    private lateinit var years: Array<String>

    private lateinit var model: PaymentViewModel
    /**
     * Assigned only when getPeachCheckoutId succeeds. requestPaymentStatus reads it, so it may run
     * only after that success, or the lateinit access throws.
     */
    private lateinit var checkoutId: String
    /**
     * These mirror the spinner selections and are seeded with the first entries, so a value exists
     * even before any selection event fires.
     */
    private lateinit var expiryMonth: String
    private lateinit var expiryYear: String

    /**
     * Set by serviceConnection when the service connects and cleared when it disconnects. While it
     * is null, the safe calls on submit do nothing.
     */
    private var binder: IProviderBinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.zp_activity_add_card)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The view model is scoped to this activity through ViewModelProvider, so it outlives
        // configuration changes.
        model = ViewModelProvider(this)[PaymentViewModel::class.java]

        months = resources.getStringArray(R.array.zp_months)
        expiryMonth = months[0]
        val monthAdapter = ArrayAdapter(this, R.layout.zp_simple_spinner_layout_dark, months)
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<AppCompatSpinner>(R.id.spinner_month).adapter = monthAdapter
        findViewById<AppCompatSpinner>(R.id.spinner_month).onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, l: Long) {
                expiryMonth = months[position]
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {

            }
        }

        // Builds 11 entries: the current year and the ten after it. A fresh Calendar is taken on
        // each pass, so each add starts from today. With current year Y, index 0 is Y and index 10
        // is Y+10.
        years = Array(11) { "" }
        for (i in 0..10) {
            val year = Calendar.getInstance()
            year.add(Calendar.YEAR, i)
            years[i] = "${year.get(Calendar.YEAR)}"
        }
        expiryYear = years[0]
        val yearAdapter = ArrayAdapter(this, R.layout.zp_simple_spinner_layout_dark, years)
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<AppCompatSpinner>(R.id.spinner_year).adapter = yearAdapter
        findViewById<AppCompatSpinner>(R.id.spinner_year).onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, l: Long) {
                expiryYear = years[position]
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {

            }
        }

        // All three text fields start empty, so submit starts disabled and the error text starts
        // visible.
        findViewById<Button>(R.id.button_submit).isEnabled = false
        if (findViewById<Button>(R.id.button_submit).isEnabled) {
            findViewById<TextView>(R.id.text_error).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.text_error).visibility = View.VISIBLE
        }

        val cardWatcher = object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // One watcher is shared by the holder, number and CVV fields. It re-evaluates all
            // three on every edit. Expiry is not checked because the spinners always hold a value.
            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.button_submit).isEnabled = findViewById<EditText>(R.id.edit_card_holder).text.toString().isNotEmpty()
                        && findViewById<EditText>(R.id.edit_card_number).text.toString().isNotEmpty()
                        && findViewById<EditText>(R.id.edit_cvv).text.toString().isNotEmpty()

                if (findViewById<Button>(R.id.button_submit).isEnabled) {
                    findViewById<TextView>(R.id.text_error).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.text_error).visibility = View.VISIBLE
                }
            }
        }

        findViewById<EditText>(R.id.edit_card_holder).addTextChangedListener(cardWatcher)
        findViewById<EditText>(R.id.edit_card_number).addTextChangedListener(cardWatcher)
        findViewById<EditText>(R.id.edit_cvv).addTextChangedListener(cardWatcher)

        findViewById<Button>(R.id.button_submit).setOnClickListener {
            // The checkout id is fetched before any card validation, so even invalid input costs
            // one network call.
            model.getPeachCheckoutId(this, object : NetworkResponseListener<String> {
                // The argument is ignored and the loading indicator is always switched on. The
                // success, failure and notReached branches are what turn it off.
                override fun isLoading(isLoading: Boolean) {
                    onLoading(true)
                }

                override fun success(code: Int, data: String) {
                    checkoutId = data

                    // isValid shows its own dialog on failure, so the else branch only needs to
                    // stop loading.
                    val isValid = isValid(findViewById<EditText>(R.id.edit_card_number).text.toString(), findViewById<EditText>(R.id.edit_card_holder).text.toString(), expiryMonth, expiryYear, findViewById<EditText>(R.id.edit_cvv).text.toString())
                    if (isValid) {
                        val cardParams = CardPaymentParams(data, findViewById<EditText>(R.id.edit_card_number).text.toString(), findViewById<EditText>(R.id.edit_card_holder).text.toString(), expiryMonth, expiryYear, findViewById<EditText>(R.id.edit_cvv).text.toString())
                        // The redirect flow comes back into the app through this scheme, and
                        // onNewIntent matches it against the same string resource.
                        cardParams.shopperResultUrl = "${getString(R.string.zp_add_card_callback_scheme)}://callback"
                        try {
                            val transaction = Transaction(cardParams)
                            // The listener is registered on every submit before the transaction is
                            // sent, so completion and failure are delivered to this activity.
                            binder?.addTransactionListener(this@AddCardActivity)
                            binder?.submitTransaction(transaction)
                        } catch (_: PaymentException) {
                            onLoadingStop()
                        }
                    } else {
                        onLoadingStop()
                    }
                }

                override fun failure(code: Int, errorMessage: String?) {
                    Toast.makeText(this@AddCardActivity, errorMessage, Toast.LENGTH_LONG).show()
                    onLoadingStop()
                }

                override fun notReached() {
                    Toast.makeText(this@AddCardActivity, getString(R.string.zp_server_error), Toast.LENGTH_LONG).show()
                    onLoadingStop()
                }
            })
        }
    }

    /**
     * Checks run in a fixed order: number, holder, expiry (month and year together), then CVV. The
     * first failure shows a single dialog and returns false, so the user sees one problem at a
     * time.
     */
    fun isValid(number: String, holder: String, expiryMonth: String, expiryYear: String, cvv: String): Boolean {
        if (!CardPaymentParams.isNumberValid(number)) {
            AlertDialog.Builder(this, R.style.ZPAlertDialog)
                .setTitle(getString(R.string.zp_invalid_number_title))
                .setMessage(getString(R.string.zp_invalid_number_message))
                .setPositiveButton(getString(R.string.zp_ok), null)
                .show()

            return false
        }

        if (!CardPaymentParams.isHolderValid(holder)) {
            AlertDialog.Builder(this, R.style.ZPAlertDialog)
                .setTitle(getString(R.string.zp_invalid_holder_title))
                .setMessage(getString(R.string.zp_invalid_holder_message))
                .setPositiveButton(getString(R.string.zp_ok), null)
                .show()

            return false
        }

        if (!CardPaymentParams.isExpiryMonthValid(expiryMonth) || !CardPaymentParams.isExpiryYearValid(expiryYear)) {
            AlertDialog.Builder(this, R.style.ZPAlertDialog)
                    .setTitle(getString(R.string.zp_invalid_expiry_title))
                    .setMessage(getString(R.string.zp_invalid_expiry_message))
                    .setPositiveButton(getString(R.string.zp_ok), null)
                    .show()

            return false
        }

        if (!CardPaymentParams.isCvvValid(cvv)) {
            AlertDialog.Builder(this, R.style.ZPAlertDialog)
                    .setTitle(getString(R.string.zp_invalid_cvv_title))
                    .setMessage(getString(R.string.zp_invalid_cvv_message))
                    .setPositiveButton(getString(R.string.zp_ok), null)
                    .show()

            return false
        }

        return true
    }

    /**
     * The toolbar up arrow closes this screen. The event is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The provider mode comes from the IS_STAGING preference, which defaults to false and so to
     * LIVE. A PaymentException during initialization is swallowed, leaving binder set but
     * uninitialized.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            binder = service as IProviderBinder
            try {
                if (SharedPreferencesManager(this@AddCardActivity).getValueBoolean(SharedPreferencesManager.IS_STAGING, false)) {
                    binder!!.initializeProvider(Connect.ProviderMode.TEST)
                } else {
                    binder!!.initializeProvider(Connect.ProviderMode.LIVE)
                }
            } catch (_: PaymentException) { }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            binder = null
        }
    }

    /**
     * These request callbacks are part of ITransactionListener. This screen acts only on
     * transactionCompleted and transactionFailed.
     */
    override fun brandsValidationRequestFailed(error: PaymentError?) {
    }

    override fun brandsValidationRequestSucceeded(brandsValidation: BrandsValidation?) {
    }

    override fun imagesRequestFailed() {
    }

    override fun imagesRequestSucceeded(imagesRequest: ImagesRequest?) {
    }

    override fun paymentConfigRequestFailed(error: PaymentError?) {
    }

    override fun paymentConfigRequestSucceeded(checkoutInfo: CheckoutInfo?) {
    }

    /**
     * The service is both started and bound. The start keeps it alive beyond the binding until
     * onStop calls stopService, which ties its life to this activity being visible.
     */
    override fun onStart() {
        super.onStart()

        val intent = Intent(this, ConnectService::class.java)
        startService(intent)
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()

        unbindService(serviceConnection)
        stopService(Intent(this, ConnectService::class.java))
    }

    /**
     * UI work is posted with runOnUiThread, so it runs on the main thread whichever thread
     * delivers the callback. Loading is stopped before the null check, so the indicator clears in
     * both branches.
     */
    override fun transactionCompleted(transaction: Transaction?) {
        runOnUiThread { onLoading(false) }

        if (transaction == null) {
            runOnUiThread {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.zp_invalid_transaction))
                    .setPositiveButton(R.string.zp_ok, null)
                    .setCancelable(false)
                    .show()
            }

            return
        }

        handleTransaction(transaction)
    }

    /**
     * A SYNC transaction moves straight to requestPaymentStatus. Any other type opens redirectUrl
     * in an external viewer, and the flow resumes in onNewIntent once the callback scheme URL
     * comes back.
     */
    private fun handleTransaction(transaction: Transaction) {
        if (transaction.transactionType == TransactionType.SYNC) {
            requestPaymentStatus()
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(transaction.redirectUrl)))
        }
    }

    /**
     * RESULT_OK is set before the token request. Because success, failure and notReached all call
     * finish, the caller receives RESULT_OK whatever the request's outcome.
     */
    private fun requestPaymentStatus() {
        setResult(Activity.RESULT_OK)

        model.doGetTokenFromCheckout(this, checkoutId,
            object: NetworkResponseListener<JSONObject> {
                override fun isLoading(isLoading: Boolean) {
                    onLoading(isLoading)
                }

                override fun success(code: Int, data: JSONObject) {
                    finish()
                }

                override fun failure(code: Int, errorMessage: String?) {
                    finish()
                }

                override fun notReached() {
                    finish()
                }

            })
    }

    /**
     * The SDK's error message is shown as given and loading stops. The transaction argument is not
     * used.
     */
    override fun transactionFailed(transaction: Transaction?, error: PaymentError?) {
        runOnUiThread {
            Toast.makeText(this@AddCardActivity, error?.errorMessage, Toast.LENGTH_LONG).show()
            onLoading(false)
        }
    }

    /**
     * setIntent keeps getIntent in step with the latest delivery. Only an intent whose scheme
     * equals the callback scheme resumes the flow; any other intent is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        setIntent(intent)

        val scheme = intent!!.scheme
        if (getString(R.string.zp_add_card_callback_scheme) == scheme) {
            requestPaymentStatus()
        }

    }
}
