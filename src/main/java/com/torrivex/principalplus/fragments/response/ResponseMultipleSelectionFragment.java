/*
 * Shows one selection question from the FeedResponse passed in the fragment arguments, lets the
 * user tick options in a list, and writes the ticks back into that FeedResponse on request.
 * onCreateView reads the arguments and fills in the question text, required markers and min/max
 * hint. It then seeds the adapter with previously saved option ids and sizes the list to fit all
 * its rows. Row clicks are handled by the adapter, which holds the live selection.
 * getResponseObject reads that selection and is the only method that updates the isEmpty flag, so
 * isEmpty is current only after it has run.
 */
package com.torrivex.principalplus.fragments.response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.ResponseSelectionListAdapter;
import com.torrivex.principalplus.models.FeedResponse;
import com.torrivex.principalplus.models.ResponseObject;
import com.torrivex.principalplus.models.ResponseOption;

import java.util.ArrayList;

public class ResponseMultipleSelectionFragment extends Hilt_ResponseMultipleSelectionFragment implements ResponseFragment {

    /**
     * Bundle keys shared by the factories and onCreateView; a value must be read back under the
     * same key it was written with, and MESSAGE_ID writes under "NOTICE_ID".
     */
    private static final String MESSAGE_ID = "NOTICE_ID";
    private static final String RESOURCE = "RESOURCE";
    private static final String RESPONSE_TYPE = "RESPONSE_TYPE";
    private static final String CAN_EDIT = "CAN_EDIT";

    private String question;

    private ArrayList<ResponseOption> options;

    private ListView selectionList;
    private View requiredLine;
    private TextView questionText;
    private TextView minMaxText;
    private ResponseSelectionListAdapter responseSelectionListAdapter;

    private ResponseObject respondedObject;
    private FeedResponse response;

    /**
     * Starts true and changes only when getResponseObject recomputes it from the adapter's
     * selection.
     */
    private boolean isEmpty = true;

    private long messageId;

    public ResponseMultipleSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Leaves CAN_EDIT out of the bundle, so onCreateView reads the default false and the list
     * starts disabled.
     */
    public static ResponseMultipleSelectionFragment newInstance(long messageId, FeedResponse response) {
        ResponseMultipleSelectionFragment fragment = new ResponseMultipleSelectionFragment();
        Bundle args = new Bundle();
        args.putLong(MESSAGE_ID, messageId);
        args.putSerializable(RESOURCE, response);
        fragment.setArguments(args);
        return fragment;
    }

    public static ResponseMultipleSelectionFragment newInstance(long messageId, FeedResponse response, boolean canEdit) {
        ResponseMultipleSelectionFragment fragment = new ResponseMultipleSelectionFragment();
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

        final View view = View.inflate(getActivity(), R.layout.fragment_response_multiple_selection, null);
        // Both reads need the bundle built by a newInstance factory; without it getArguments
        // returns null and this line throws.
        response = (FeedResponse) getArguments().getSerializable(RESOURCE);
        messageId = getArguments().getLong(MESSAGE_ID);

        question = response.getQuestionText();

        // Local copy of the option list; the adapter is given a further copy of this one below.
        options = new ArrayList<>();
        options.addAll(response.getOptions());

        selectionList = view.findViewById(R.id.selection_list);

        requiredLine = view.findViewById(R.id.required_line);

        questionText = view.findViewById(R.id.question_text);
        minMaxText = view.findViewById(R.id.text_min_max);

        respondedObject = response.getResponse();

        if (!response.isRequired()){
            requiredLine.setVisibility(View.GONE);
            view.findViewById(R.id.required_image).setVisibility(View.GONE);
        }


        if (null != question) {
            questionText.setText(response.getQuestionText());
        } else {
            questionText.setVisibility(View.GONE);
        }

        // The hint shows only when both bounds are present, and a zero bound counts as unset. For
        // example, min 2 and max 0 shows only the min text, while 0 and 0 hides the view. If
        // either bound is null, the view keeps its layout default.
        if (response.getMultichoiceMin() != null && response.getMultichoiceMax() != null) {
            if (response.getMultichoiceMin() != 0 && response.getMultichoiceMax() != 0)
                minMaxText.setText(String.format(getString(R.string.min_max_options), response.getMultichoiceMin().toString(), response.getMultichoiceMax().toString()));
            else if (response.getMultichoiceMin() != 0) {
                minMaxText.setText(String.format(getString(R.string.min_options), response.getMultichoiceMin().toString()));
            } else if (response.getMultichoiceMax() != 0){
                minMaxText.setText(String.format(getString(R.string.max_options), response.getMultichoiceMax().toString()));
            } else {
                minMaxText.setVisibility(View.GONE);
            }
        }


        final ArrayList<Integer> checkedItemIds = new ArrayList<>();

        // Starts empty, so a question with no saved answer opens with nothing ticked.
        int[] respondedOptions = new int[0];

        if (null != respondedObject) {
            respondedOptions = respondedObject.getOptions();
        }

        // Boxes the saved option ids into the list the adapter uses as its set of ticked ids.
        for (int optionId : respondedOptions) {
            checkedItemIds.add(optionId);
        }

        responseSelectionListAdapter = new ResponseSelectionListAdapter(getActivity(),
                new ArrayList<>(options), checkedItemIds, response.isMultipleChoice());

        selectionList.setAdapter(responseSelectionListAdapter);


        // Measuring with zero specs (unspecified) gives roughly one row's height, which is then
        // scaled by the row count plus 2 pixels per row. For example, 3 rows of 48 give 144 + 6 =
        // 150, so the list is tall enough to show every row at once.
        selectionList.measure(0,0);
        int totalHeight = selectionList.getMeasuredHeight() * responseSelectionListAdapter.getCount();
        ViewGroup.LayoutParams params = selectionList.getLayoutParams();
        params.height = (totalHeight + (2 * responseSelectionListAdapter.getCount()));
        selectionList.setLayoutParams(params);

        selectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter toggles ticks by position; the fragment keeps no selection of its
                // own.
                responseSelectionListAdapter.setCheckedItemByPosition(position);
            }
        });

        // Editing stays off unless the three-argument factory passed true.
        selectionList.setEnabled(getArguments().getBoolean(CAN_EDIT, false));

        return view;
    }

    /**
     * Reuses the loaded ResponseObject or creates one, then keys it "selected" and fills it with
     * the adapter's ticked ids. It attaches the object to the FeedResponse only when at least one
     * id is ticked; with none ticked it clears the response to null. Each call also refreshes
     * isEmpty.
     */
    @Override
    public FeedResponse getResponseObject() {
        isEmpty = responseSelectionListAdapter.getKeyValueList().length == 0;
        if (null == respondedObject) {
            respondedObject = new ResponseObject();
        }
        respondedObject.setKey("selected");
        respondedObject.setOptions(responseSelectionListAdapter.getKeyValueList());

        if (!isEmpty) {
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
        // Skipped while the fragment is not attached to an activity; enableInput below follows the
        // same rule.
        if (isAdded()) {
            selectionList.setEnabled(false);
        }
    }

    @Override
    public void enableInput() {
        if (isAdded()) {
            selectionList.setEnabled(true);
        }
    }

    @Override
    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Reads the stored ResponseObject, not the live list. Its result therefore reflects the answer
     * loaded in onCreateView or the ids written by the last getResponseObject call, which may be
     * an empty array.
     */
    @Override
    public boolean hasResponded() {
        return null != respondedObject && respondedObject.getOptions().length > 0;
    }
}
