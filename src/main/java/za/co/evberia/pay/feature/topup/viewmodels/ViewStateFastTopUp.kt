/*
 * Holds the UI state for a three-step fast top-up flow (method, amount, confirm) as LiveData, and
 * derives the fee, the total and their display text from the chosen amount, the fee rate and the
 * wallet. The setters write values synchronously, while reset uses postValue so it can be called
 * from any thread. Every step change clears charge acceptance, and moving to METHOD or AMOUNT also
 * clears the chosen amount. setAmountCode needs topUpAmounts to already hold a non-empty list.
 */
package za.co.evberia.pay.feature.topup.viewmodels

import androidx.core.math.MathUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.models.TopUpAmount
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.presentation.extensions.and
import za.co.evberia.pay.feature.topup.R

class ViewStateFastTopUp(
    private val topUpAmounts: LiveData<List<TopUpAmount>>,
    topUpFee: LiveData<Double>,
    wallet: LiveData<Wallet>,
) {
    enum class FastTopUpStep(val value: Int) {
        METHOD(0),
        AMOUNT(1),
        CONFIRM(2),
    }

    private val customTopUpAmount = MutableLiveData(0L)

    /**
     * Index into topUpAmounts of the chosen preset amount; -1 means no preset is chosen, which is
     * also the case while a custom amount is entered.
     */
    val amountCode = MutableLiveData(-1)

    val isChargeAccepted = MutableLiveData(false)

    val selectedTopUpAmount = MutableLiveData(0L)

    val isToppingUpWithCard = MutableLiveData(false)
    val topUpMethodResource = Transformations.map(isToppingUpWithCard) {
        if (it) R.drawable.evberia_logo__visa else R.drawable.evberia_logo__ozow
    }

    val isUsingCustomAmount = MutableLiveData(false)

    val fastTopUpStepProgress = MutableLiveData(FastTopUpStep.METHOD)

    val topUpAmountTitles = Transformations.map(topUpAmounts) {
        it.map { topUpAmount ->
            topUpAmount.amount.toCurrencyString(showCents = false)
        }
    }

    val hasCardAndIsUsingCard = isToppingUpWithCard.and(wallet) { isUsing, wallet ->
        isUsing && wallet.cardId != null
    }

    val hasCard = Transformations.map(wallet) { wallet ->
        wallet.cardId != null
    }

    /**
     * The fee is the amount in cents times the fee rate, rounded up to a whole cent. For example,
     * 10000 at a rate of 0.025 gives 250, and 10001 gives 250.025, which rounds up to 251.
     */
    val calculatedFee = selectedTopUpAmount.and(topUpFee) { amount, fee ->
        kotlin.math.ceil(amount * fee).toLong()
    }

    val totalTopUpAmount = selectedTopUpAmount.and(calculatedFee) { amountCents, feeCents ->
        amountCents + feeCents
    }

    val feeChargeText = Transformations.map(calculatedFee) { feeCents -> feeCents.toCurrencyString() }

    val selectedTopUpText = Transformations.map(selectedTopUpAmount) { it.toCurrencyString() }

    /**
     * Shows the amount plus the fee only after the charge is accepted; until then it shows just
     * the selected amount.
     */
    val totalTopUpAmountText = Transformations.switchMap(isChargeAccepted) { isChargeAccepted ->
        if (isChargeAccepted) {
            Transformations.map(totalTopUpAmount) {
                it.toCurrencyString()
            }
        } else {
            selectedTopUpText
        }
    }

    fun reset() {
        isChargeAccepted.postValue(false)
        isUsingCustomAmount.postValue(false)
        selectedTopUpAmount.postValue(0L)
        customTopUpAmount.postValue(0L)
        fastTopUpStepProgress.postValue(FastTopUpStep.METHOD)
        amountCode.postValue(-1)
    }

    fun goToPreviousTopUpStep(step: FastTopUpStep) {
        // Don't allow going forward
        if (step >= fastTopUpStepProgress.value!!) {
            return
        }

        setFastTopUpStep(step)
    }

    fun setFastTopUpStep(step: FastTopUpStep) {
        isChargeAccepted.value = false
        fastTopUpStepProgress.value = step
        // CONFIRM leaves the chosen amount untouched.
        when (step) {
            FastTopUpStep.AMOUNT -> {
                selectedTopUpAmount.value = 0L
                isUsingCustomAmount.value = false
                amountCode.value = -1
                customTopUpAmount.value = 0L
            }
            FastTopUpStep.METHOD -> {
                isUsingCustomAmount.value = false
                amountCode.value = -1
                selectedTopUpAmount.value = 0L
                customTopUpAmount.value = 0L
            }
            else -> {

            }
        }
    }

    fun setToppingUpWithCard(usingCard: Boolean) {
        isToppingUpWithCard.value = usingCard
    }

    fun setAmountCode(code: Int) {
        val amounts = topUpAmounts.value!!
        // Out-of-range codes snap to the nearest preset: with three amounts, 5 becomes 2 and -3
        // becomes 0.
        val clampedCode = MathUtils.clamp(code, 0, amounts.size - 1)
        amountCode.value = clampedCode
        // Choosing a preset discards any custom amount.
        selectedTopUpAmount.value = amounts[clampedCode].amount
        customTopUpAmount.value = 0L
    }

    fun toggleChargeAccepted() {
        this.isChargeAccepted.value = !this.isChargeAccepted.value!!
    }

    fun setUsingCustomAmount(isUsing: Boolean) {
        this.isUsingCustomAmount.value = isUsing
    }

    fun setCustomTopUpAmount(amountCents: Long) {
        this.customTopUpAmount.value = amountCents
        // A custom amount becomes the selected amount, so the fee and the total recompute from it,
        // and the preset selection is cleared.
        this.selectedTopUpAmount.value = amountCents
        this.amountCode.value = -1
    }
}
