/*
 * Shows a free-text question from the FeedResponse in the fragment arguments, with the question as
 * subject text and an edit box prefilled with any earlier body. getResponseObject copies the typed
 * text into a ResponseObject keyed "body". It puts that object on the FeedResponse only when the
 * text is non-empty and otherwise sets the response to null. isEmpty reports the outcome of the
 * last such call.
 */
package com.torrivex.principalplus.fragments.response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.FeedResponse;
import com.torrivex.principalplus.models.ResponseObject;

public class ResponseTextFragment extends Hilt_ResponseTextFragment implements ResponseFragment {

    private static final String MESSAGE_ID = "NOTICE_ID";
    private static final String RESOURCE = "RESOURCE";
    private static final String RESPONSE_TYPE = "RESPONSE_TYPE";
    private static final String CAN_EDIT = "CAN_EDIT";

    private EditText responseEdit;
    private TextView subjectEdit;
    private View requiredImage;
    private View requiredLine;

    private ResponseObject respondedObject;
    private FeedResponse response;

    /**
     * True until getResponseObject runs and compares the current text with "".
     */
    private boolean isEmpty = true;

    private long messageId;

    public ResponseTextFragment() {
        // Required empty public constructor
    }

    public static ResponseTextFragment newInstance(long messageId, FeedResponse response) {
        ResponseTextFragment fragment = new ResponseTextFragment();
        Bundle args = new Bundle();
        args.putLong(MESSAGE_ID, messageId);
        args.putSerializable(RESOURCE, response);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * canEdit sets whether the body box accepts input; the two-argument factory leaves it
     * disabled.
     */
    public static ResponseTextFragment newInstance(long messageId, FeedResponse response, boolean canEdit) {
        ResponseTextFragment fragment = new ResponseTextFragment();
        Bundle args = new Bundle();
        args.putLong(MESSAGE_ID, messageId);
        args.putSerializable(RESOURCE, response);
        args.putBoolean(CAN_EDIT, canEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = View.inflate(getActivity(), R.layout.fragment_response_text, null);

        requiredLine = view.findViewById(R.id.required_line);

        responseEdit = view.findViewById(R.id.body_edit);
        subjectEdit = view.findViewById(R.id.subject_edit);

        response = (FeedResponse) getArguments().getSerializable(RESOURCE);
        messageId = getArguments().getLong(MESSAGE_ID);

        requiredImage = view.findViewById(R.id.required_image);

        if (!response.isRequired()){
            requiredImage.setVisibility(View.GONE);
            requiredLine.setVisibility(View.GONE);
        }

        respondedObject = response.getResponse();
        // Prefills the body only when an earlier answer exists.
        if (null != response.getResponse() && !response.getResponse().equals("")) {
            responseEdit.setText(respondedObject.getBody());
        }
        subjectEdit.setText(response.getQuestionText());

        // Only the body box follows the flag here; subjectEdit changes state only through
        // enableInput and disableInput.
        boolean canEdit = getArguments().getBoolean(CAN_EDIT, false);

        responseEdit.setEnabled(canEdit);

        return view;
    }

    @Override
    public FeedResponse getResponseObject() {
        // Nothing is trimmed, so "" counts as empty and clears the response, while a single space
        // counts as an answer.
        isEmpty = responseEdit.getText().toString().equals("");
        if (null == respondedObject) {
            respondedObject = new ResponseObject();
        }
        respondedObject.setKey("body");
        respondedObject.setBody(String.valueOf(responseEdit.getText()));
        if (!isEmpty)
            response.setResponse(respondedObject);
        else {
            response.setResponse(null);
        }
        return response;
    }

    @Override
    public Boolean isRequired() {
        return response.isRequired();
    }

    /**
     * Acts only while the fragment is attached to an activity, and changes both views together;
     * enableInput does the same.
     */
    @Override
    public void disableInput() {
        if (isAdded()) {
            responseEdit.setEnabled(false);
            subjectEdit.setEnabled(false);
        }
    }

    @Override
    public void enableInput() {
        if (isAdded()) {
            responseEdit.setEnabled(true);
            subjectEdit.setEnabled(true);
        }
    }

    @Override
    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Looks at the stored object, which getResponseObject overwrites with the current text even
     * when that text is empty, so an emptied box reads as not responded.
     */
    @Override
    public boolean hasResponded() {
        return null != respondedObject && null != respondedObject.getBody()
                && !respondedObject.getBody().equals("");
    }
}
