/*
 * Shows a yes/no question from a FeedResponse and turns the checked radio button back into its
 * answer. The factory methods put the message id, the serialized FeedResponse and, optionally, an
 * edit flag into the arguments. onCreateView reads them, fills the prompt, shows the required
 * markers, preselects a stored answer and enables input only when the edit flag is true.
 * getResponseObject reads the radio group, writes the result into the same FeedResponse and sets
 * the flag that isEmpty reports, so isEmpty is only current after getResponseObject has run.
 */
package com.torrivex.principalplus.fragments.response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.FeedResponse;
import com.torrivex.principalplus.models.ResponseObject;

public class ResponseBooleanFragment extends Hilt_ResponseBooleanFragment implements ResponseFragment {
    private static final String MESSAGE_ID = "NOTICE_ID";
    private static final String RESOURCE = "RESOURCE";
    private static final String CAN_EDIT = "CAN_EDIT";
    private static final String RESPONSE_TYPE = "RESPONSE_TYPE";

    private RadioGroup booleanRadioGroup;
    private RadioButton  button_yes,button_no;
    private FeedResponse response;
    private ResponseObject respondedObject;
    private TextView promptText;
    private long messageId;
    private View requiredImage, requiredLine;

    /**
     * Starts false and is changed only by getResponseObject.
     */
    private boolean isEmpty = false;

    /**
     * No CAN_EDIT value is stored here, so the view built from this instance is read-only, because
     * getBoolean defaults to false.
     */
    public static ResponseBooleanFragment newInstance(long messageId, FeedResponse response) {
        ResponseBooleanFragment fragment = new ResponseBooleanFragment();
        Bundle args = new Bundle();
        args.putLong(MESSAGE_ID, messageId);
        args.putSerializable(RESOURCE, response);
        fragment.setArguments(args);
        return fragment;
    }

    public static ResponseBooleanFragment newInstance(long messageId, FeedResponse response, boolean canEdit){
        ResponseBooleanFragment fragment = new ResponseBooleanFragment();
        Bundle args = new Bundle();
        args.putLong(MESSAGE_ID, messageId);
        args.putSerializable(RESOURCE, response);
        args.putBoolean(CAN_EDIT, canEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_response_boolean, null);

        booleanRadioGroup = v.findViewById(R.id.boolean_radio_group);
        promptText = v.findViewById(R.id.prompt_text);
        requiredImage = v.findViewById(R.id.required_image);
        requiredLine = v.findViewById(R.id.required_line);

        // The arguments must hold a FeedResponse under RESOURCE, as both factory methods store.
        // Any other source of arguments leaves response null, and the next line fails.
        response = (FeedResponse) this.getArguments().getSerializable(RESOURCE);
        messageId = this.getArguments().getLong(MESSAGE_ID);

        promptText.setText(response.getQuestionText());

        button_yes = v.findViewById(R.id.yes_radio);
        button_no = v.findViewById(R.id.no_radio);

        // The required markers are hidden only for optional questions.
        if (!response.isRequired()){
            requiredImage.setVisibility(View.GONE);
            requiredLine.setVisibility(View.GONE);
        }

        respondedObject = response.getResponse();

        // A stored answer preselects yes when isAnswer is true and no otherwise. With no stored
        // answer no button is checked.
        if (response.getResponse() != null && !response.getResponse().equals("")) {
               if (respondedObject.isAnswer()){
                   booleanRadioGroup.check(R.id.yes_radio);
               } else {
                   booleanRadioGroup.check(R.id.no_radio);
               }
         }

        // Input stays disabled unless CAN_EDIT was passed as true.
        boolean canEdit = getArguments().getBoolean(CAN_EDIT, false);
        button_yes.setEnabled(canEdit);
        button_no.setEnabled(canEdit);
        booleanRadioGroup.setEnabled(canEdit);
        booleanRadioGroup.setClickable(canEdit);
        return v;
    }

    @Override
    public FeedResponse getResponseObject() {
        // The answer loaded from the arguments is reused, so its other fields carry over and only
        // the key and, when a button is checked, the answer change.
        if (respondedObject == null) respondedObject = new ResponseObject();
        respondedObject.setKey("answer");
        // When no button is checked the answer is marked empty and keeps whatever value it
        // already had.
        switch (booleanRadioGroup.getCheckedRadioButtonId()){
            case R.id.no_radio:
                respondedObject.setAnswer(false);
                isEmpty = false;
                break;
            case R.id.yes_radio:
                respondedObject.setAnswer(true);
                isEmpty = false;
                break;
            default:
                isEmpty = true;
                break;
        }
        // An empty answer clears the FeedResponse's response to null. Otherwise the response is
        // set to this same ResponseObject instance.
        if(!isEmpty) response.setResponse(respondedObject);
        else response.setResponse(null);
        return response;
    }

    @Override
    public Boolean isRequired() {
        return response.isRequired();
    }

    @Override
    public void disableInput() {
        // Calls made while detached are ignored, so the button fields are only touched while the
        // fragment is attached.
        if (!isAdded()) return;
        button_yes.setEnabled(false);
        button_no.setEnabled(false);
        booleanRadioGroup.setEnabled(false);
        booleanRadioGroup.setClickable(false);
    }

    @Override
    public void enableInput() {
        if (!isAdded()) return;
        button_yes.setEnabled(true);
        button_no.setEnabled(true);
        booleanRadioGroup.setEnabled(true);
        booleanRadioGroup.setClickable(true);
    }

    @Override
    public boolean isEmpty() {
        return isEmpty;
    }

    @Override
    public boolean hasResponded() {
        // This checks respondedObject, which is the stored answer or the one created by
        // getResponseObject, not the radio group's current selection.
        return respondedObject != null && !respondedObject.equals("");
    }

}
