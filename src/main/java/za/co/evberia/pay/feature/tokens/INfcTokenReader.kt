package za.co.evberia.pay.feature.tokens

/** Implemented by the activity hosting the token editor: hands the id of each NFC tag read (hex) to the listener. */
interface INfcTokenReader {
    fun setOnNfcReadToken(listener: ((String) -> Unit)?)
}
