/*
 * Reformats an EditText as the user types, treating every digit entered as cents so the value
 * fills from the right, then formats it with the DecimalFormat pattern. Subclasses react to each
 * rewrite through afterUpdate.
 */
package za.co.evberia.pay.common.presentation.views

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

open class CurrencyTextWatcher(
    private val et: EditText,
    pattern: String = "#,##0.00",
) : TextWatcher {
    private val locale = Locale("en", "UK")
    private val df: DecimalFormat = NumberFormat.getNumberInstance(locale) as DecimalFormat

    init {
        df.applyPattern(pattern)
    }

    override fun afterTextChanged(s: Editable) {
        // Detached while rewriting the text, otherwise setText would re-enter afterTextChanged
        // endlessly.
        et.removeTextChangedListener(this)
        var cleanString = s.toString().replace("[^0-9]".toRegex(), "")
        cleanString = if (cleanString.isEmpty()) "0"
        else cleanString

        // Pads to at least three digits so the last two are always cents: "5" becomes "005" and
        // then 0.05, while "123456" becomes "1234.56" and formats as 1,234.56 with the default
        // pattern.
        while (cleanString.length < 3) {
            cleanString = "0$cleanString"
        }

        val newStringBuilder = StringBuilder(cleanString.substring(0, cleanString.length - 2))
            .append('.')
            .append(cleanString.substring(cleanString.length - 2, cleanString.length))

        et.setText(df.format(newStringBuilder.toString().toDouble()))
        et.setSelection(et.text.length)

        et.addTextChangedListener(this)
        afterUpdate(et.editableText)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    open fun afterUpdate(s: Editable) {

    }
}
