/*
 * Opens a web payment page for an instant EFT top-up and reports back whether it succeeded. The
 * transaction passed in as the fragment argument is form-posted into a WebView with JavaScript
 * enabled. Each page that starts loading is checked against the transaction's success, error and
 * cancel URLs. On a match, the fragment publishes a boolean under resultKey and pops itself off
 * the navigation stack.
 */
package za.co.evberia.pay.feature.topup.fragments

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import java.net.URLEncoder
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.models.InstantEftTransaction
import za.co.evberia.pay.common.networking.honourServerSetting
import za.co.evberia.pay.feature.topup.R
import za.co.evberia.pay.feature.topup.databinding.EvberiaFragmentOzowBinding

public class FragmentOzow : Fragment(R.layout.evberia_fragment__ozow) {
    public companion object {
        /**
         * Argument key the caller must fill with a parcelable InstantEftTransaction; if there are
         * no arguments or this key is missing, onViewCreated throws.
         */
        public const val argInstantEft: String = "instantEft"
        /**
         * Serves both as the fragment-result request key and as the key of the boolean inside the
         * result bundle.
         */
        public const val resultKey: String = "OzowTopUpResult"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = EvberiaFragmentOzowBinding.bind(view)
        // Report failure until the payment page signals success.
        setFragmentResult(resultKey, bundleOf(resultKey to false))
        binding.evberiaOzowWebView.settings.apply {
            javaScriptEnabled = true
        }
        val instantEft: InstantEftTransaction = requireArguments().getParcelable(argInstantEft)!!
        // Each value is URL-encoded as UTF-8 and joined as name=value pairs with &, building the
        // form-encoded body that postUrl sends.
        var payload = "Amount=${URLEncoder.encode(instantEft.amount.toCurrencyString(""), "UTF-8")}"
        payload += "&CountryCode=${URLEncoder.encode(instantEft.countryCode, "UTF-8")}"
        payload += "&CurrencyCode=${URLEncoder.encode(instantEft.currencyCode, "UTF-8")}"
        payload += "&SiteCode=${URLEncoder.encode(instantEft.siteCode, "UTF-8")}"
        payload += "&IsTest=${URLEncoder.encode(instantEft.isTest.toString(), "UTF-8")}"
        payload += "&SuccessUrl=${URLEncoder.encode(instantEft.successUrl, "UTF-8")}"
        payload += "&CancelUrl=${URLEncoder.encode(instantEft.cancelUrl, "UTF-8")}"
        payload += "&ErrorUrl=${URLEncoder.encode(instantEft.errorUrl, "UTF-8")}"
        payload += "&NotifyUrl=${URLEncoder.encode(instantEft.notifyUrl, "UTF-8")}"
        payload += "&TransactionReference=${URLEncoder.encode(instantEft.transactionReference, "UTF-8")}"
        payload += "&BankReference=${URLEncoder.encode(instantEft.bankReference, "UTF-8")}"
        payload += "&Optional1=${URLEncoder.encode(instantEft.optional1, "UTF-8")}"
        payload += "&HashCheck=${URLEncoder.encode(instantEft.hashCheck, "UTF-8")}"
        // The page's host follows the server setting (a stand-in page), as the API clients do.
        binding.evberiaOzowWebView.postUrl(honourServerSetting("https://pay.ozow.com/"), payload.toByteArray())
        // onPageStarted fires for each navigation the WebView starts, so redirects from the
        // payment page back to a return URL are seen here.
        binding.evberiaOzowWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Loads without a URL are ignored.
                url?.also { loaded ->
                    if (isRedirectTo(loaded, instantEft.successUrl)) {
                        setFragmentResult(resultKey, bundleOf(resultKey to true))
                        findNavController().popBackStack()
                    }
                    else if (isRedirectTo(loaded, instantEft.errorUrl) || isRedirectTo(loaded, instantEft.cancelUrl)) {
                        setFragmentResult(resultKey, bundleOf(resultKey to false))
                        findNavController().popBackStack()
                    }
                }
            }
        }
    }

    private fun isRedirectTo(url: String, target: String?): Boolean {
        if (target.isNullOrEmpty()) return false
        val loaded = Uri.parse(url)
        val expected = Uri.parse(target)
        // A null, empty or host-less target never matches, so an unset return URL never closes the
        // page.
        if (expected.host.isNullOrEmpty()) return false
        return loaded.scheme.equals(expected.scheme, ignoreCase = true) &&
            loaded.host.equals(expected.host, ignoreCase = true) &&
            (loaded.path ?: "").lowercase().startsWith((expected.path ?: "").lowercase())
    }
}
