/*
 * Holds the token editor's form state as observable LiveData fields that the editor screen reads
 * and writes. resetInput seeds the fields from a token, the setters record user edits, and
 * previousAction steps the section back one numeric value.
 */
package za.co.evberia.pay.feature.tokens.viewmodels

import android.net.Uri

import androidx.lifecycle.MutableLiveData

import za.co.evberia.pay.common.extensions.toCurrencyString
import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenEditor

class ViewStateTokenEditor {

    var token: Token? = null

    val section = MutableLiveData<FragmentTokenEditor.EditorSection>()
    val inputHex = MutableLiveData<String>()
    val inputName = MutableLiveData<String>()
    val inputNotes = MutableLiveData<String>()
    val inputDailyLimit = MutableLiveData<String>()
    val inputImageUri = MutableLiveData<Uri>()
    val inputImageId = MutableLiveData<String>()

    /**
     * Only inputHex and section are left unchanged here; every other input is overwritten, even
     * when the token is null.
     */
    fun resetInput(token: Token?) {
        this.token = token
        inputName.value = token?.name ?: ""
        inputNotes.value = token?.notes ?: ""
        // With no token or no daily limit, the input starts at "100.00".
        inputDailyLimit.value = token?.dailyLimit?.toCurrencyString("") ?: "100.00"
        inputImageId.value = token?.tokenImageId
        // A token without an image URL clears the previous Uri, like the image id
        // above, which is overwritten even with null.
        inputImageUri.value = token?.tokenImageUrl?.let { Uri.parse(it) }
    }

    fun setSection(nextSection: FragmentTokenEditor.EditorSection) {
        section.value = nextSection
    }

    fun setImageUri(uri: Uri) {
        inputImageUri.value = uri
    }

    fun setHex(hex: String) {
        inputHex.value = hex
    }

    fun setDailyLimitInput(dailyLimit: String) {
        inputDailyLimit.value = dailyLimit
    }

    fun previousAction() {
        // section must be set before this call, or the !! throws.
        val current = section.value!!

        if (current == FragmentTokenEditor.EditorSection.EnterTokenHex) return

        // For example, a section whose value is 3 moves to whatever fromValue(2) returns.
        val newSection = FragmentTokenEditor.EditorSection.fromValue(current.value - 1)
        section.value = newSection
    }
}
