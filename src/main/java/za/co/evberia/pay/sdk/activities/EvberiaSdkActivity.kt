package za.co.evberia.pay.sdk.activities

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment

import za.co.evberia.pay.common.crc.Crc8Calculator
import za.co.evberia.pay.common.di.Module
import za.co.evberia.pay.common.presentation.SharedPreferenceManager
import za.co.evberia.pay.sdk.EvberiaPay
import za.co.evberia.pay.sdk.EvberiaSdkEnvironment
import za.co.evberia.pay.feature.tokens.INfcTokenReader
import za.co.evberia.pay.sdk.R

/**
 * Hosts every SDK screen. Before the first screen it exchanges the host token for an SDK token
 * (D6LoginActivity) unless that was done already for the same host token, and shows the welcome
 * screen once. Leaving either of them closes the SDK with RESULT_CANCELED.
 */
class EvberiaSdkActivity : AppCompatActivity(), INfcTokenReader {

    enum class Job { PAY, WALLET, STATEMENT, SCAN, TRANSFER, TOKENS }

    companion object {
        const val EXTRA_JOB = "evberiaJob"
        const val EXTRA_D6_TOKEN = "evberiaD6Token"
        const val EXTRA_ENV = "evberiaEnv"
        const val EXTRA_PAYMENT_ID = "evberiaPaymentId"

        fun intent(context: Context, job: Job, d6Token: String, environment: EvberiaSdkEnvironment): Intent =
            Intent(context, EvberiaSdkActivity::class.java)
                .putExtra(EXTRA_JOB, job.name)
                .putExtra(EXTRA_D6_TOKEN, d6Token)
                .putExtra(EXTRA_ENV, environment.name)
    }

    private val job get() = Job.valueOf(intent.getStringExtra(EXTRA_JOB)!!)
    private val d6Token get() = intent.getStringExtra(EXTRA_D6_TOKEN) ?: ""
    private val environment
        get() = EvberiaSdkEnvironment.valueOf(intent.getStringExtra(EXTRA_ENV)!!).environment

    private val login = registerForActivityResult(D6LoginActivityContract()) { result ->
        if (result == null) cancel()
        else {
            EvberiaPay.accessToken = result.accessToken
            EvberiaPay.d6Token = d6Token
            afterLogin()
        }
    }

    private val welcome = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) showJob() else cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before super.onCreate, so fragments restored there are built by the module too.
        supportFragmentManager.fragmentFactory = ModuleFragmentFactory(EvberiaPay.module(environment))
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.evberia_nav_host })

        val navHost = supportFragmentManager.findFragmentById(R.id.evberia_nav_host) as NavHostFragment?
        when {
            navHost != null -> setGraph(navHost)
            savedInstanceState != null -> Unit // login or welcome still in front
            EvberiaPay.accessToken != null && EvberiaPay.d6Token == d6Token -> afterLogin()
            else -> login.launch(D6LoginActivityContract.Args(environment.name, d6Token))
        }
    }

    override fun onResume() {
        super.onResume()
        EvberiaPay.currentActivity = this
        readNfc(nfcListener != null)
    }

    // the token editor's NFC reads. While it listens (and the activity is in front) the
    // reader mode is on; each tag's id goes to it as the token number: the id's bytes and their
    // CRC-8 check byte, in upper-case hex.
    private var nfcListener: ((String) -> Unit)? = null

    override fun setOnNfcReadToken(listener: ((String) -> Unit)?) {
        nfcListener = listener
        if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) readNfc(listener != null)
    }

    override fun onPause() {
        readNfc(false)
        super.onPause()
    }

    private fun readNfc(on: Boolean) {
        val adapter = NfcAdapter.getDefaultAdapter(this) ?: return
        if (!on) adapter.disableReaderMode(this)
        else adapter.enableReaderMode(this, { tag -> onNfcTag(tag.id) },
            NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_NFC_F or NfcAdapter.FLAG_READER_NFC_V, null)
    }

    /** A tag's id as read. */
    fun onNfcTag(id: ByteArray) {
        val number = id + Crc8Calculator().calc(id, 0, id.size).toByte()
        runOnUiThread { nfcListener?.invoke(number.joinToString("") { "%02X".format(it) }) }
    }

    private fun afterLogin() {
        if (SharedPreferenceManager(this).shownWelcome) showJob()
        else welcome.launch(Intent(this, WelcomeActivity::class.java))
    }

    private fun showJob() {
        val navHost = NavHostFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.evberia_nav_host, navHost)
            .setPrimaryNavigationFragment(navHost)
            .commitNow()
        setGraph(navHost)
        // the scan job opens the scanner over the sdk screen, which dispatches the code read
        if (job == Job.SCAN) navHost.navController.navigate(R.id.navgraph__scan)
    }

    private fun setGraph(navHost: NavHostFragment) {
        val navController = navHost.navController
        val startArgs = intent.getStringExtra(EXTRA_PAYMENT_ID)?.let { payStartArgs(it) }
        navController.setGraph(buildSdkGraph(navController.navigatorProvider, job), startArgs)
    }

    private fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /** Builds fragments with constructor parameters from the module's factories. */
    class ModuleFragmentFactory(private val module: Module) : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
            module.getOrNull(loadFragmentClass(classLoader, className).kotlin)
                ?: super.instantiate(classLoader, className)
    }
}
