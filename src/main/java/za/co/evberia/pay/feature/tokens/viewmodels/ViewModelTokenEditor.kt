/*
 * Runs a token editor that either saves changes to an existing token in one request or steps a new
 * token through hex entry, profile, daily limit and confirmation before linking it. Public actions
 * call networkCall with a loading LiveData and a retry lambda that re-invokes the same method.
 * Input values are read from viewState. A failed validation posts a pop-up event, and a passed
 * step posts the next section to viewState.section. Metadata fetched at the hex step is read again
 * at the daily limit step to decide whether the confirmation step is shown.
 */
package za.co.evberia.pay.feature.tokens.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.evberia.pay.common.extensions.toAmountLong
import za.co.evberia.pay.common.models.PopUpMessage
import za.co.evberia.pay.common.models.TokenMetadata
import za.co.evberia.pay.common.networking.messages.token.RequestLinkToken
import za.co.evberia.pay.common.networking.messages.token.RequestUpdateToken
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.SingleLiveEvent
import za.co.evberia.pay.common.presentation.extensions.combineWith
import za.co.evberia.pay.common.presentation.extensions.networkCall
import za.co.evberia.pay.feature.tokens.validateTokenDailyLimit
import za.co.evberia.pay.feature.tokens.validateTokenHex
import za.co.evberia.pay.feature.tokens.validateTokenName
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenEditor
import za.co.evberia.pay.feature.tokens.usecases.ICheckTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.ILinkTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IUpdateTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IUploadTokenImageUseCase

class ViewModelTokenEditor(
    private val checkTokenUseCase: ICheckTokenUseCase,
    private val linkTokenUseCase: ILinkTokenUseCase,
    private val updateTokenUseCase: IUpdateTokenUseCase,
    private val uploadTokenUseCase: IUploadTokenImageUseCase,
    private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional
): ViewModel() {
    val viewState = ViewStateTokenEditor()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _tokenMetadata = MutableLiveData<TokenMetadata>()
    val tokenMetadata: LiveData<TokenMetadata> = _tokenMetadata

    private val _tokenUpdateComplete = SingleLiveEvent<Void>()
    val tokenUpdateComplete: LiveData<Void> = _tokenUpdateComplete

    private val _tokenLinkComplete = SingleLiveEvent<Void>()
    val tokenLinkComplete: LiveData<Void> = _tokenLinkComplete

    private val _validationPopUp = SingleLiveEvent<PopUpMessage>()
    val validationPopUp = _validationPopUp as LiveData<PopUpMessage>

    val imageUploading = MutableLiveData<Boolean>()

    /**
     * True when either flag is true, with a null flag counted as false; for example, loading null
     * and imageUploading true gives true.
     */
    val imageUploadingOrLoading = loading.combineWith(imageUploading) { l, i ->
        (l ?: false) || (i ?: false)
    }

    fun linkTokenSaveOrNextAction() {
        // A non-null token means an existing token is being edited, so one update request is sent;
        // otherwise the current section decides what the next step does.
        if (viewState.token != null)
            updateToken()
        else
            linkTokenNext()
    }

    /**
     * The returned image id is posted to inputImageId, which both the update and link requests
     * later send as tokenImageId.
     */
    fun uploadTokenImageAction(filePath: String): Unit = networkCall(optionalNetworkErrorHandler, imageUploading, { uploadTokenImageAction(filePath) }) {
        val imageId = uploadTokenUseCase(filePath)
        viewState.inputImageId.postValue(imageId)
    }

    private fun linkTokenNext(): Unit = networkCall(optionalNetworkErrorHandler, _loading, { linkTokenNext() }) {
        // The section must already hold a value or the !! throws. Only these four sections do
        // anything.
        when (viewState.section.value!!) {
            FragmentTokenEditor.EditorSection.EnterTokenHex -> validateTokenHex()
            FragmentTokenEditor.EditorSection.Profile -> validateTokenProfile()
            FragmentTokenEditor.EditorSection.DailyLimit -> validateTokenDailyLimit()
            FragmentTokenEditor.EditorSection.Confirm -> acceptLinkToken()
            else -> {} // do nothing
        }
    }

    private fun updateToken(): Unit = networkCall(optionalNetworkErrorHandler, _loading, { updateToken() }) {
        // Id, number and enabled flag come from the existing token, while name, notes, daily limit
        // and image come from the inputs. inputName, inputNotes and inputDailyLimit must be
        // non-null.
        val token = viewState.token!!
        val inputDailyLimitTrimmed = viewState.inputDailyLimit.value!!.toAmountLong("")
        updateTokenUseCase(
            RequestUpdateToken(
                tokenId = token.tokenId,
                tokenNumber = token.tokenNumber,
                name = viewState.inputName.value!!,
                dailyLimitCents = inputDailyLimitTrimmed,
                notes = viewState.inputNotes.value!!,
                enabled = token.enabled,
                tokenImageId = viewState.inputImageId.value
            )
        )
        // The completion event fires only after updateTokenUseCase returns without throwing.
        _tokenUpdateComplete.call()
    }

    private suspend fun acceptLinkToken() {
        // Spaces are removed and the rest is parsed as base 16, so "1A 2B" becomes 6699. Other
        // characters, or a value beyond the Long range, make toLong throw NumberFormatException.
        val tokenHexTrimmed = viewState.inputHex.value!!.replace(" ", "").toLong(16)
        val dailyLimitTrimmed = viewState.inputDailyLimit.value!!.toAmountLong("")
        linkTokenUseCase(
            RequestLinkToken(
                name = viewState.inputName.value!!,
                dailyLimitCents = dailyLimitTrimmed,
                notes = viewState.inputNotes.value!!,
                tokenNumber = tokenHexTrimmed,
                tokenImageId = viewState.inputImageId.value
            )
        )
        _tokenLinkComplete.call()
    }

    private suspend fun validateTokenHex() {
        val inputHex = viewState.inputHex.value!!
        val validationResult = inputHex.validateTokenHex()
        if (validationResult != null) {
            _validationPopUp.postValue(validationResult)
            return
        }

        // The check use case gets the decimal text of the hex value, so "FF" is sent as "255". The
        // link request gets the Long itself.
        val inputHexTrimmed = inputHex.replace(" ", "").toLong(16).toString()
        val metadata = checkTokenUseCase.invoke(inputHexTrimmed)
        // postValue delivers asynchronously, but the daily limit step reads this value only on a
        // later user action.
        _tokenMetadata.postValue(metadata)

        tokenNextViewAction()
    }

    private fun validateTokenProfile() {
        val inputNickname = viewState.inputName.value!!
        val validationResult = inputNickname.validateTokenName()
        if (validationResult != null){
            _validationPopUp.postValue(validationResult)
            return
        }

        tokenNextViewAction()
    }

    private suspend fun validateTokenDailyLimit() {
        val dailyLimit = viewState.inputDailyLimit.value!!.toAmountLong("")
        val validationResult = dailyLimit.validateTokenDailyLimit()
        if (validationResult != null) {
            _validationPopUp.postValue(validationResult)
            return
        }
        // This needs metadata from the hex step, or the !! throws. A price above zero moves on to
        // the next section. Zero or below links the token at once and skips that section.
        if (tokenMetadata.value!!.price > 0)
            tokenNextViewAction()
        else
            acceptLinkToken()
    }

    private fun tokenNextViewAction() {
        // Moves to the section whose numeric value is one higher than the current one; for
        // example, value 2 becomes 3.
        viewState.section.postValue(FragmentTokenEditor.EditorSection.fromValue(viewState.section.value!!.value + 1))
    }

    /**
     * Hands the same five dependencies to the view model constructor. Any other requested class
     * throws IllegalArgumentException.
     */
    class Factory(private val checkTokenUseCase: ICheckTokenUseCase, private val linkTokenUseCase: ILinkTokenUseCase, private val updateTokenUseCase: IUpdateTokenUseCase, private val uploadTokenUseCase: IUploadTokenImageUseCase, private val optionalNetworkErrorHandler: INetworkErrorHandler.Optional) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return if (modelClass.isAssignableFrom(ViewModelTokenEditor::class.java)) {
                ViewModelTokenEditor(checkTokenUseCase, linkTokenUseCase, updateTokenUseCase, uploadTokenUseCase, optionalNetworkErrorHandler) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
