/*
 * Shows one learner's details inside LearnerInfoActivity and lets the user edit and save them. The
 * learner observed on the activity-scoped LearnerInfoViewModel is bound into the layout. The
 * model's update-enabled flag switches the fields between read-only and editable and flips the
 * button between edit and save icons. A button tap toggles that flag; when the toggle returns
 * false, the fields are validated, copied into the Child and sent with an optional base64 picture
 * through model.updateChild. Progress goes to the host through OnLoadListener. A new picture comes
 * from ImagePicker and returns in onActivityResult, where it is resized, encoded and previewed.
 */
package com.torrivex.principalplus.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hbb20.CountryCodePicker;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.LearnerInfoActivity;
import com.torrivex.principalplus.databinding.FragmentUpdateInfoBinding;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.utils.ImageHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.utils.Validation;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class UpdateLearnerInformationFragment extends Hilt_UpdateLearnerInformationFragment {

    private SharedPreferencesManager spm;
    private RoundedImageView profileImage;
    private EditText nameEdit;
    private EditText surnameEdit;
    private EditText cellNumberEdit;
    private EditText emailEdit;
    private EditText idNumberEdit;
    private EditText classEdit;
    private ImageView profileEdit;
    private FloatingActionButton editButton;
    private LearnerInfoViewModel model;
    /**
     * Set in onAttach from the host activity. It receives updateChild progress so the host can
     * show or hide loading.
     */
    private OnLoadListener listener;
    /**
     * The learner last delivered by the filter observer. It stays null until that observer has
     * seen a non-null child.
     */
    private Child child;
    private CountryCodePicker countryCodePicker;
    private FragmentUpdateInfoBinding binding;

    /**
     * Stays null until a picture is picked. After that, the same encoded picture is sent with
     * every later update.
     */
    private String base64Image;
    private boolean clear;

    public UpdateLearnerInformationFragment() {
        // Required empty public constructor
    }


    public static UpdateLearnerInformationFragment newInstance() {
        UpdateLearnerInformationFragment fragment = new UpdateLearnerInformationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spm = SharedPreferencesManager.getInstance(getActivity());
        // The model is scoped to the activity, so edit state and the selected learner are shared
        // with the host rather than reset with this fragment's view.
        model = ViewModelProviders.of(getActivity()).get(LearnerInfoViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_update_info, container, false);
        View view = binding.getRoot();
        // The host activity must be a LearnerInfoActivity, or this cast throws ClassCastException.
        binding.setContext(((LearnerInfoActivity)getActivity()));
        profileImage = view.findViewById(R.id.profile_image);
        nameEdit = view.findViewById(R.id.name_edit);
        surnameEdit = view.findViewById(R.id.surname_edit);
        cellNumberEdit = view.findViewById(R.id.cell_number_edit);
        emailEdit = view.findViewById(R.id.email_edit);
        idNumberEdit = view.findViewById(R.id.id_number_edit);
        classEdit = view.findViewById(R.id.class_edit);
        profileEdit = view.findViewById(R.id.edit_profile_pics);
        editButton = view.findViewById(R.id.edit_button);
        countryCodePicker = view.findViewById(R.id.country_code_picker);
        profileEdit.setEnabled(false);
        countryCodePicker.setCcpDialogShowTitle(false);

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        model.getFilterItem().observe(getViewLifecycleOwner(), new Observer<ChildWithCommunity>() {
            @Override
            public void onChanged(ChildWithCommunity childWithCommunity) {
                // The emitted ChildWithCommunity must be non-null, because getChild is called
                // before any null check.
                Child student = childWithCommunity.getChild();
                if (isAdded() && student != null) {
                    child = student;
                    binding.setChild(student);
                    // The calling code is stored as a digit string, for example "27", which
                    // becomes the integer 27 for the picker. An empty or missing code leaves the
                    // picker unchanged, and non-digit text would throw NumberFormatException.
                    if (student.getCallingCode() != null && !student.getCallingCode().equals("")) {
                        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(student.getCallingCode()));
                    }
                    //set user profile image
                    if(isAdded()){
                        Glide.with(getActivity())
                                .asBitmap()
                                .load(student.getChildAvatar())
                                .apply(new RequestOptions().placeholder(student.getGender().equals("Female") ? R.drawable.ic_female_profile : R.drawable.ic_male_profile ).centerCrop())
                                .into(new BitmapImageViewTarget(profileImage) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        // Glide delivers the bitmap asynchronously, so the
                                        // fragment may already be detached, and getResources would
                                        // then fail.
                                        if (isAdded()) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            profileImage.setImageDrawable(circularBitmapDrawable);
                                        }
                                    }
                                });

                    }
                }

            }
        });

        model.isUpdateEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                // enabled is unboxed in the if below, so the model must never emit null.
                binding.setEnabled(enabled);
                countryCodePicker.setCcpClickable(enabled);
                if (enabled)
                    editButton.setImageResource(R.drawable.ic_save);
                else
                    editButton.setImageResource(R.drawable.ic_edit);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a false result from toggleEnabled leads into the save path. A true result
                // just switches modes.
                if (!model.toggleEnabled()) {
                    View focus = getActivity().getCurrentFocus();
                    // The keyboard is hidden before validation so any toast that follows is not
                    // covered.
                    if (focus != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                    if (validate()) {
                        // If the observer has not yet delivered a learner, the model's current
                        // filter item is used instead. It is cached after the update so later
                        // saves reuse the same object.
                        if (child == null) {
                            ChildWithCommunity filterItem = model.getPlainFilterItem();
                            if (filterItem != null) {
                                updateChild(filterItem.getChild());
                                child = filterItem.getChild();
                            }
                        } else {
                            updateChild(child);
                        }
                    }
                }
            }
        });

        profileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked and cropped image, capped at 1080 by 1080, comes back through
                // onActivityResult.
                ImagePicker.with(requireActivity())
                        .crop()
                        .maxResultSize(1080, 1080)
                        .start();
            }
        });
    }

    private void updateChild(Child selectedChild) {
        selectedChild.setFirstName(nameEdit.getText().toString());
        selectedChild.setLastName(surnameEdit.getText().toString());
        selectedChild.setCell(cellNumberEdit.getText().toString());
        selectedChild.setChildEmail(emailEdit.getText().toString());
        selectedChild.setIdNumber(idNumberEdit.getText().toString());
        selectedChild.setClassName(classEdit.getText().toString());
        // The calling code and country name code are both taken from the picker's current
        // selection, so they always match each other.
        selectedChild.setCallingCode(countryCodePicker.getSelectedCountryCode());
        model.updateChild(selectedChild, base64Image, countryCodePicker.getSelectedCountryNameCode(), new NetworkResponse<Void>() {
            @Override
            public void progress(boolean loading) {
                // listener is only non-null after onAttach has run with a host that implements
                // OnLoadListener.
                listener.onLoad(loading);
            }

            @Override
            public void success(Void response) {
                // Network callbacks can arrive after the user has left. The isAdded checks keep
                // the toast and dialog from using a detached fragment.
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.updated), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(String... errors) {
                if (!isAdded()) return;
                // Only the first error message is shown. An empty errors array falls back to a
                // generic toast.
                if (errors.length > 0) {
                    new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                            .setCancelable(false)
                            .setMessage(errors[0])
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String getBase64Image(Bitmap imageBitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // With PNG the quality argument is ignored, since the format is lossless.
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, so the encoded string is multi-line.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK is treated as a picked image, because ImagePicker is the
        // only result source this fragment starts.
        if (resultCode == Activity.RESULT_OK) {
            Uri imageUri = data.getData();
            profileImage.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent));
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                bitmap = ImageHelper.getResizedBitmap(bitmap, 500);

                // The picture is encoded before the preview changes. If reading the bitmap throws
                // IOException, base64Image keeps its previous value.
                base64Image = getBase64Image(bitmap);
                // Any pending Glide load on the view is cleared so it cannot replace the new
                // preview once it finishes.
                Glide.with(requireActivity()).clear(profileImage);
                profileImage.setImageURI(imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast. Email and cell are
     * optional: an empty email passes, while "abc" fails checkEmail and returns false. Name and
     * surname must not be empty.
     */
    private boolean validate() {
        Validation validation = new Validation();
        if (!validation.checkEmail(emailEdit.getText().toString()) && !emailEdit.getText().toString().equals("")){
            Toast.makeText(getActivity(), R.string.invalid_email, Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!validation.checkNumbers(cellNumberEdit.getText().toString()) && !cellNumberEdit.getText().toString().equals("")){
            Toast.makeText(getActivity(), R.string.invalid_cell, Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (validation.isEmpty(nameEdit.getText().toString()) ){
            Toast.makeText(getActivity(), R.string.invalid_name, Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(validation.isEmpty(surnameEdit.getText().toString())){
            Toast.makeText(getActivity(), R.string.invalid_surname, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads assign the listener. A host that does not implement
        // OnLoadListener fails here with ClassCastException.
        listener = (OnLoadListener) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (OnLoadListener) activity;
    }

    /**
     * Implemented by the host activity to show or hide loading while an update is in progress.
     */
    public interface OnLoadListener {
        void onLoad(boolean loading);
    }
}
