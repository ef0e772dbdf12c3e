/*
 * Shows a welcome screen with two actions. One opens the legal page in whatever app handles a view
 * intent for that address. The other records in shared preferences that the welcome was shown,
 * then returns RESULT_OK and closes.
 */
package za.co.evberia.pay.sdk.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import za.co.evberia.pay.common.presentation.SharedPreferenceManager
import za.co.evberia.pay.sdk.R
import za.co.evberia.pay.sdk.databinding.EvberiaActivityWelcomeBinding

class WelcomeActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = EvberiaActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sharedPrefs = SharedPreferenceManager(this)

        binding.evberiaTsAndCs.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // The address comes from a string resource, so it can change per build or locale
            // without touching this code.
            intent.data = Uri.parse(getString(R.string.evberia_url_legal))
            startActivity(intent)
        }
        binding.evberiaBegin.setOnClickListener {
            // The flag is stored before setResult and finish, so it is already saved when the
            // caller gets RESULT_OK.
            sharedPrefs.shownWelcome = true
            setResult(RESULT_OK)
            finish()
        }
    }
}
