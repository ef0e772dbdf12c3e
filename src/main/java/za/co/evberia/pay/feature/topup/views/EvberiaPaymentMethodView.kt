/*
 * Shows a payment-method picker with a card option and an Ozow option. The card label can come
 * from an XML attribute, from a setter, or from a formatted last-four-digits string. The click
 * handlers just pass through to the supplied lambdas.
 */
package za.co.evberia.pay.feature.topup.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import za.co.evberia.pay.feature.topup.R
import za.co.evberia.pay.feature.topup.databinding.EvberiaViewPaymentMethodsBinding

class EvberiaPaymentMethodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation is lazy, so without attributes the children appear only once a setter first uses
     * the binding.
     */
    private val binding: EvberiaViewPaymentMethodsBinding by lazy {
        EvberiaViewPaymentMethodsBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )
    }

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.EvberiaPaymentMethodView, defStyleAttr, 0)
                .apply {
                    try {
                        binding.evberiaCardText.text = getString(R.styleable.EvberiaPaymentMethodView_cardOptionTitle)
                    } finally {
                        recycle()
                    }
                }
        }
    }

    fun setCardOptionTitle(title: String?) {
        binding.evberiaCardText.text = title
    }

    fun setCardOnClick(fn: () -> Unit) {
        binding.evberiaCardOption.setOnClickListener {
            fn()
        }
    }

    fun setOzowOnClick(fn: () -> Unit) {
        binding.evberiaOzowOption.setOnClickListener {
            fn()
        }
    }

    /**
     * Overwrites any title from setCardOptionTitle or the XML attribute. removeLastFourCardDigits
     * swaps in a fixed string rather than restoring that title.
     */
    fun setLastFourCardDigits(lastFour: String){
        binding.evberiaCardText.text = context.getString(R.string.evberia_text_card_short, lastFour)
    }

    fun removeLastFourCardDigits(){
        binding.evberiaCardText.text = context.getString(R.string.evberia_text_card_plain)
    }
}
