/*
 * Lets the user attach an image as the answer to a question and returns it Base64-encoded inside a
 * FeedResponse. onCreateView reads the arguments and shows an existing answer: a web URL is loaded
 * with Glide, and any other value is decoded as Base64. It also wires the button and the preview
 * to the image picker. onActivityResult shows a picked image and stores an encoded, resized copy.
 * getResponseObject then re-encodes the bitmap in the preview and writes it into the FeedResponse.
 * selectedImage and encodeImage together decide whether the answer counts as empty.
 */
package com.torrivex.principalplus.fragments.response;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.FeedResponse;
import com.torrivex.principalplus.models.ResponseObject;
import com.torrivex.principalplus.utils.ImageHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ResponseImageFragment extends Hilt_ResponseImageFragment implements ResponseFragment{
    private static final String MESSAGE_ID = "NOTICE_ID";
    private static final String RESOURCE = "RESOURCE";
    private static final String IMAGE = "IMAGE";
    private static final String CAN_EDIT = "CAN_EDIT";
    private static final String RESPONSE_TYPE = "RESPONSE_TYPE";

    private SharedPreferencesManager sp;
    private FeedResponse response;
    private TextView questionText;
    private ResponseObject respondedObject;
    private long messageId;
    private ImageView previewImage;
    private View requiredImage, requiredLine;
    private FloatingActionButton imageButton;
    /**
     * selectedImage holds the URL of an existing answer loaded with Glide, and encodeImage holds
     * the Base64 PNG of the current picture. The empty string means none for both.
     */
    private String selectedImage = "", encodeImage = "";

    private boolean isEmpty = false;

    public static ResponseImageFragment newInstance(long messageId, FeedResponse response){
        ResponseImageFragment fragment = new ResponseImageFragment();
        Bundle args = new Bundle();
        args.putLong(MESSAGE_ID, messageId);
        args.putSerializable(RESOURCE, response);
        fragment.setArguments(args);

        return fragment;
    }

    public static ResponseImageFragment newInstance(long messageId, FeedResponse response, boolean canEdit){
        ResponseImageFragment fragment = new ResponseImageFragment();
        Bundle args = new Bundle();
        args.putLong(MESSAGE_ID, messageId);
        args.putSerializable(RESOURCE, response);
        args.putBoolean(CAN_EDIT, canEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_response_image, null);

        imageButton = v.findViewById(R.id.image_button);
        questionText = v.findViewById(R.id.question_text);
        previewImage = v.findViewById(R.id.preview_image);
        requiredLine = v.findViewById(R.id.required_line);

        sp = SharedPreferencesManager.getInstance(getActivity());

        // Reset each time the view is rebuilt, so an encoding from an earlier view does not carry
        // over.
        encodeImage = "";

        response = (FeedResponse) this.getArguments().getSerializable(RESOURCE);
        respondedObject = response.getResponse();
        messageId = this.getArguments().getLong(MESSAGE_ID);

        questionText.setText(response.getQuestionText());

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });

        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });

        // Looked up here, after the click listeners are set, but before its first use below.
        requiredImage = v.findViewById(R.id.required_image);

        if (!response.isRequired()) {
            requiredImage.setVisibility(View.GONE);
            requiredLine.setVisibility(View.GONE);
         }

        // An existing answer shows the required markers and the preview even for an optional
        // question. This overrides the hiding just above.
        if (response.getResponse() != null && !response.getResponse().equals("")) {
            requiredImage.setVisibility(View.VISIBLE);
            requiredLine.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);

            // checkIfUrl lowercases the value and matches it against Patterns.WEB_URL. A match is
            // loaded with Glide and remembered in selectedImage. Any other value is treated as
            // Base64 image data.
            if(checkIfUrl(respondedObject.getImgUrl())){
                Glide.with(getActivity())
                        .asBitmap()
                        .load(respondedObject.getImgUrl())
                        .into(previewImage);
                selectedImage = respondedObject.getImgUrl();
            } else {
                byte[] decodedString = Base64.decode(respondedObject.getImgUrl(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                previewImage.setImageBitmap(decodedByte);
            }

        } else {
            previewImage.setVisibility(View.GONE);
        }

        boolean canEdit = getArguments().getBoolean(CAN_EDIT, false);
        imageButton.setEnabled(canEdit);
        // A read-only view hides the required markers whether or not an answer exists.
        if (!canEdit){
            requiredImage.setVisibility(View.GONE);
            requiredLine.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Called from both the button and the preview. The picker crops the image and limits the
     * result to 1080 by 1080 pixels.
     */
    private void pickImage(){
        ImagePicker.with(requireActivity())
                .crop()	    			//Crop image
                .maxResultSize(1080, 1080)	//Final image resolution will be less than 1080 x 1080
                .start();
    }
    @Override
    public FeedResponse getResponseObject() {
        // A visible preview is re-encoded from its drawable on every call, so an image loaded from
        // a URL is also sent as Base64. A drawable that is not a BitmapDrawable, or one with no
        // bitmap, is skipped and leaves encodeImage as it is.
        if(previewImage.getVisibility() == View.VISIBLE
                && previewImage.getDrawable() instanceof BitmapDrawable) {
            // Runs on every call, so an image that Glide loaded from a URL is also sent as Base64
            // once its bitmap is in the view.
            Bitmap b = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
            if (b != null) encodeImage = getBase64Image(b);
        }

        // Empty only when both strings are "". For example, a hidden preview with nothing picked
        // gives "" and "", so isEmpty is true and the response is cleared below.
        isEmpty = encodeImage.equals("") && selectedImage.equals("");
        if(respondedObject == null) respondedObject = new ResponseObject();
        respondedObject.setKey("file");
        // imgUrl always takes encodeImage and never selectedImage. selectedImage only affects the
        // empty check above.
        respondedObject.setImgUrl(encodeImage);
        if(!isEmpty){
            response.setResponse(respondedObject);
        } else {
            response.setResponse(null);
        }

        return response;
    }

    @Override
    public Boolean isRequired() {
        return response.isRequired();
    }

    @Override
    public void disableInput() {
        if (!isAdded()) return;
        imageButton.setEnabled(false);
    }

    @Override
    public void enableInput() {
        if (!isAdded()) return;
        imageButton.setEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isEmpty() {
        return isEmpty;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not RESULT_OK, such as a cancel, leaves the preview and encodeImage
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {

            //Image Uri will not be null for RESULT_OK
            Uri uri = data.getData();
            // Cancels any pending Glide load into the preview, so a late URL load cannot replace
            // the picked image.
            Glide.with(requireActivity())
                    .clear(previewImage);

            //Add image
            previewImage.setImageURI(uri);
            previewImage.setVisibility(View.VISIBLE);
            previewImage.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent));
            try {
                // The bitmap is read again from the content resolver and passed to
                // ImageHelper.getResizedBitmap with 500. The stored encoding therefore comes from
                // a resized copy, though getResponseObject replaces it whenever the preview holds
                // a BitmapDrawable.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                bitmap = ImageHelper.getResizedBitmap(bitmap, 500);
                encodeImage = getBase64Image(bitmap);

            } catch (IOException e) {
                // On an IOException encodeImage keeps its previous value while the preview already
                // shows the new picture.
                e.printStackTrace();
            }
        }
    }

    private String getBase64Image(Bitmap bitmap){
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT also inserts
        // line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public boolean hasResponded() {
        // This reads the FeedResponse, so it becomes false after getResponseObject finds the
        // answer empty and clears it.
        return response.getResponse() != null && !response.getResponse().equals("");
    }

    private boolean checkIfUrl(String longString){
        // A null value throws here. Lowercasing uses the default locale.
        String strReg = longString.toLowerCase();

        return Patterns.WEB_URL.matcher(strReg).matches();
    }

}
