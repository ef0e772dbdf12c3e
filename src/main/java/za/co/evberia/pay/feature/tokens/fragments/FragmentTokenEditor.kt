/*
 * Drives a step-by-step pager for linking a new token or editing an existing one, with all state
 * held in ViewModelTokenEditor. onCreate seeds the view model's input from the fragment arguments
 * once. onViewCreated then wires the image-cropper and scan results into the view model and routes
 * the Next or Save button to it. Its observers turn view-model LiveData into the pager page, tab
 * count, button label and loader state, and when linking or updating completes they publish a
 * result under resultKey and pop back. Back presses go to the view model's previousAction through
 * a callback that is enabled only past the first section while adding.
 */
package za.co.evberia.pay.feature.tokens.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import za.co.evberia.pay.common.models.QrCode
import za.co.evberia.pay.common.models.Token
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.extensions.hideSoftKeyboard
import za.co.evberia.pay.common.presentation.extensions.showOkPopUp
import za.co.evberia.pay.common.presentation.extensions.toggleVisibility
import za.co.evberia.pay.common.presentation.extensions.useParentFragmentFactory
import za.co.evberia.pay.feature.tokens.R
import za.co.evberia.pay.feature.tokens.adapters.PagerAdapterTokenEditor
import za.co.evberia.pay.feature.tokens.databinding.EvberiaFragmentTokenEditorBinding
import za.co.evberia.pay.feature.tokens.usecases.ICheckTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.ILinkTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IUpdateTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IUploadTokenImageUseCase
import za.co.evberia.pay.feature.tokens.viewmodels.ViewModelTokenEditor

class FragmentTokenEditor(
    checkTokenUseCase: ICheckTokenUseCase,
    linkTokenUseCase: ILinkTokenUseCase,
    updateTokenUseCase: IUpdateTokenUseCase,
    uploadTokenUseCase: IUploadTokenImageUseCase,
    optionalNetworkErrorHandler: INetworkErrorHandler.Optional
): Fragment(R.layout.evberia_fragment__token_editor)
{
    /**
     * Assigned at the end of onViewCreated and removed in onDestroyView, so each view gets its own
     * callback.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * Scoped to this fragment through ViewModelProvider, so its view state outlives view
     * recreation; the factory passes the constructor's use cases into it.
     */
    private val vm: ViewModelTokenEditor by lazy {
        ViewModelProvider(this, ViewModelTokenEditor.Factory(
            checkTokenUseCase, linkTokenUseCase, updateTokenUseCase, uploadTokenUseCase, optionalNetworkErrorHandler
        )).get(ViewModelTokenEditor::class.java)
    }

    /**
     * A null token means a new token is being added, and a non-null one means it is being edited;
     * this drives isEditing in onViewCreated.
     */
    private val token: Token? by lazy { requireArguments().getParcelable<Token>(argToken) }

    /**
     * Determines which section in the
     * editor to show and what token hex to preload.
     * */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        useParentFragmentFactory()
        super.onCreate(savedInstanceState)
        val bundle = requireArguments()
        // The section argument is required, because a missing value fails the cast to the non-null
        // EditorSection.
        val section = bundle.getSerializable(argSection) as EditorSection
        // Falls back to an empty hex when no hex was passed.
        val tokenHex = bundle.getString(argTokenHex, "")
        // The section stays null only until the first setSection, so the arguments seed the view
        // model once and later recreations keep the user's input.
        if (vm.viewState.section.value == null) {
            vm.viewState.resetInput(token)
            vm.viewState.setHex(tokenHex)
            vm.viewState.setSection(section)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        val isEditing = token != null

        // This is used to get the new image uri back from the image cropper.
        this.setFragmentResultListener("ImageCropperResult") { r, bundle ->
            // Get the result we would like to use.
            val uri = bundle.getParcelable<Uri>(r)
            // The result bundle stores the value under the request key itself, so r also serves as
            // the bundle key. The upload is started from the uri's path, which must not be null,
            // before the uri goes into the view state.
            if (uri != null) {
                vm.uploadTokenImageAction(uri.path!!)
                vm.viewState.setImageUri(uri)
            }
        }

        // Listen for the token hex from the scan fragment
        this.setFragmentResultListener("ScanResultKey") { r, bundle ->
            val qrCodeTokenHex = bundle.getParcelable<QrCode.TokenHex>(r)
            // A scanned hex overwrites whatever the user has typed in the hex input.
            if (qrCodeTokenHex != null) {
                vm.viewState.inputHex.value = qrCodeTokenHex.tokenHex
            }
        }

        val binding = EvberiaFragmentTokenEditorBinding.bind(view)

        // With true the end drawable is cleared for the final Save or Link action, and with false
        // a forward arrow is shown at the end to mark a step that advances.
        val toggleSaveButtonIcon = fun(isSave: Boolean) =
            if (isSave) {
                binding.evberiaNext.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null
                )
            } else {
                binding.evberiaNext.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(requireContext(), R.drawable.evberia_ic__arrow_forward_old), null
                )
            }

        // Prepare to show sections.
        val pagerAdapter = PagerAdapterTokenEditor(childFragmentManager)
        binding.evberiaAddTokenPager.adapter = pagerAdapter
        // Swiping is turned off so that pages change only through the view model's section.
        binding.evberiaAddTokenPager.isPagingEnabled = false

        binding.evberiaToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // The view model decides whether this tap advances the section, links the token or saves
        // the edit.
        binding.evberiaNext.setOnClickListener {
            vm.linkTokenSaveOrNextAction()
            hideSoftKeyboard(view)
        }

        // If not editing a token, we need to allow the user to move back to the token hex
        // section if at a section greater than token hex in editor.
        binding.evberiaTabIndicator.setOnClickListener {
            requireActivity().onBackPressed()
        }

        if (isEditing) {
            binding.evberiaNext.setText(R.string.evberia_action_save)
            binding.evberiaTabIndicator.visibility = View.GONE
        } else {
            binding.evberiaNext.setText(R.string.evberia_action_next)
            binding.evberiaTabIndicator.visibility = View.VISIBLE
        }

        toggleSaveButtonIcon(isEditing)

        // INVISIBLE keeps the loader's layout space, so the views around it do not shift.
        vm.loading.observe(viewLifecycleOwner,
            Observer {
                binding.evberiaLoader.visibility = if (it) View.VISIBLE else View.INVISIBLE
            }
        )

        vm.imageUploadingOrLoading.observe(viewLifecycleOwner,
            Observer {
                // Next stays disabled while an upload or load is running, so a second action
                // cannot start during that time.
                binding.evberiaNext.isEnabled = !it
            }
        )

        // Update how many tabs to show.
        vm.tokenMetadata.observe(viewLifecycleOwner,
            Observer {
                // Free token....
                if (it.price == 0L) {
                    // Free tokens get two tabs and paid tokens three; the section observer
                    // compares section.value with this count to decide which section is the last.
                    binding.evberiaTabIndicator.tabCount = 2
                } else {
                    binding.evberiaTabIndicator.tabCount = 3
                }
            }
        )

        // Close
        vm.tokenLinkComplete.observe(viewLifecycleOwner,
            Observer {
                // Listeners on resultKey read TokenAdded or TokenUpdated to tell which action
                // finished.
                setFragmentResult(resultKey, bundleOf(resultTokenAdded to true))
                findNavController().popBackStack()
            }
        )

        // Close
        vm.tokenUpdateComplete.observe(viewLifecycleOwner,
            Observer {
                setFragmentResult(resultKey, bundleOf(resultTokenUpdated to true))
                findNavController().popBackStack()
            }
        )

        // Show the validation popup
        vm.validationPopUp.observe(viewLifecycleOwner,
            Observer { popUp ->
                requireContext().showOkPopUp(popUp.title, popUp.text)
            }
        )

        // Update the pager and our tab indicator
        vm.viewState.section.observe(viewLifecycleOwner,
            Observer { section ->
                binding.evberiaTabIndicator.toggleVisibility(section != EditorSection.EnterTokenHex)
                // Page indices equal the EditorSection values, so the adapter's page order must
                // match the enum.
                binding.evberiaAddTokenPager.currentItem = section.value
                // When the callback is disabled, back falls through to the default handling and
                // leaves the editor. The toolbar and tab indicator also call onBackPressed, so
                // they take the same path. The callback is assigned after this observer is
                // registered, which works because observers on viewLifecycleOwner only receive
                // values once the view is started.
                onBackPressedCallback.setEnabled(section.value != 0 && !isEditing)

                if (section != EditorSection.EnterTokenHex) {
                    binding.evberiaTabIndicator.setActiveTab(section.value)

                    // For example, with a free token tabCount is 2, so DailyLimit (2) already
                    // shows the final label. With a paid token DailyLimit (2) is below 3 and shows
                    // Next, and only Confirm (3) shows the final label.
                    if (section.value >= binding.evberiaTabIndicator.tabCount) {
                        toggleSaveButtonIcon(true)
                        if (isEditing) binding.evberiaNext.setText(R.string.evberia_action_save)
                        else binding.evberiaNext.setText(R.string.evberia_action__link_tag)
                    } else {
                        toggleSaveButtonIcon(false)
                        binding.evberiaNext.setText(R.string.evberia_action_next)
                    }
                }
            }
        )

        // Enable the onBackPressedDispatcher so that we can take control of the back/previous action.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            // Stepping back within the editor is handled by the view model, and the section
            // observer then moves the pager.
            override fun handleOnBackPressed() { vm.viewState.previousAction() }
        }

        // Tied to the view lifecycle, so the dispatcher drops the callback when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the callback here stops an old callback from catching back presses after the
        // view is gone.
        onBackPressedCallback.remove()
    }

    /**
     * Each value is both a pager page index and the tab index given to setActiveTab.
     */
    enum class EditorSection(val value: Int)
    {
        EnterTokenHex(0),
        Profile(1),
        DailyLimit(2),
        Confirm(3);

        companion object {
            /**
             * Any value outside 0 to 3 throws an Error instead of returning a default.
             */
            fun fromValue(value: Int): EditorSection =
                when(value)
                {
                    0 -> EnterTokenHex
                    1 -> Profile
                    2 -> DailyLimit
                    3 -> Confirm
                    else -> throw Error("EditorSection::fromValue -> '$value' is not a valid value.")
                }
        }
    }

    companion object {
        /**
         * Request key for the result sent back when linking or updating completes, with one
         * boolean flag set to true.
         */
        const val resultKey: String = "TokenEditorResult"
        const val resultTokenUpdated: String = "TokenUpdated"
        const val resultTokenAdded: String = "TokenAdded"

        /**
         * Argument keys read by onCreate and by the lazy token property.
         */
        const val argSection: String = "section"
        const val argTokenHex: String = "tokenHex"
        const val argToken: String = "token"
    }
}
