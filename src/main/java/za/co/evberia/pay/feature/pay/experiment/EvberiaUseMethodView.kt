/*
 * Renders a picker with three payment-method options, toggled by click, and shows fee text for two
 * of them. Taps, state restore and callers all go through the method setter, which keeps at most
 * one option selected and then notifies onMethodChanged. The fee text and the chosen method
 * survive state saves through the nested SavedState parcel.
 */
package za.co.evberia.pay.feature.pay.experiment

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import za.co.evberia.pay.feature.pay.databinding.EvberiaViewUseMethodBinding

internal class EvberiaUseMethodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated and attached to this layout on first access; init touches it, so the child views
     * exist as soon as construction finishes.
     */
    private val binding by lazy { EvberiaViewUseMethodBinding.inflate(LayoutInflater.from(context), this, true) }

    var method: Method = Method.Unselected
        set(value) {
            field = value

            // All three options are cleared before one is selected, so at most one is ever
            // selected; Unselected leaves them all cleared.
            binding.run {
                evberiaOzowOption.isSelected = false
                evberiaCardOption.isSelected = false
                evberiaEftOption.isSelected = false

                when(value) {
                    Method.Ozow -> evberiaOzowOption.isSelected = true
                    Method.Card -> evberiaCardOption.isSelected = true
                    Method.Eft  -> evberiaEftOption.isSelected = true
                    else -> Unit
                }
            }

            // Fires on every assignment, even when the value is unchanged and during state
            // restore.
            onMethodChanged?.invoke(value)
        }

    /**
     * There is no backing field, so the text view holds the value and a read returns whatever is
     * currently shown.
     */
    var ozowFee: String
        get() = binding.evberiaOzowText.text.toString()
        set(value) {
            binding.evberiaOzowText.text = value
        }

    var cardFee: String
        get() = binding.evberiaCardText.text.toString()
        set(value) {
            binding.evberiaCardText.text = value
        }

    init {
        binding.run {
            // Taps assign through the setter, so the selection highlight and onMethodChanged stay
            // in step with each tap.
            evberiaOzowOption.setOnClickListener { method = Method.Ozow }
            evberiaCardOption.setOnClickListener { method = Method.Card }
            evberiaEftOption.setOnClickListener { method = Method.Eft }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // If the superclass saves nothing, null is returned and the fees and method are not saved
        // either.
        return super.onSaveInstanceState()?.let { parcelable ->
            SavedState(parcelable).also { state ->
                state.ozowFee = ozowFee
                state.cardFee = cardFee
                state.method = method
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            // Superclass state is restored first, and method is assigned last so onMethodChanged
            // runs with the restored fee text already shown.
            super.onRestoreInstanceState(state.superState)
            ozowFee = state.ozowFee
            cardFee = state.cardFee
            method = state.method
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * It is not set while init runs, so no callback fires for the initial Unselected value.
     */
    var onMethodChanged: ((Method) -> Unit)? = null

    class SavedState: BaseSavedState {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState   = SavedState(source)
                override fun newArray(size: Int): Array<SavedState?>        = arrayOfNulls(size)
            }
        }

        var method: Method = Method.Unselected
        var ozowFee: String = ""
        var cardFee: String = ""

        /**
         * Reads must follow the order writeToParcel uses: method, then ozowFee, then cardFee. A
         * null method falls back to Unselected, and null strings become empty.
         */
        constructor(source: Parcel): super(source) {
            method = source.readSerializable() as Method? ?: Method.Unselected
            ozowFee = source.readString().orEmpty()
            cardFee = source.readString().orEmpty()
        }

        constructor(superState: Parcelable): super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSerializable(method)
            out.writeString(ozowFee)
            out.writeString(cardFee)
        }
    }

    /**
     * Stored with writeSerializable, which works because enum classes are serializable.
     */
    internal enum class Method {
        Unselected,
        Ozow,
        Card,
        Eft
    }
}
