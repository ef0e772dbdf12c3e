/*
 * Shows a tip screen chosen by the screen name passed to newInstance. It records a per-screen
 * SharedPreferences flag once the tip has been built. onCreate reads the name from the arguments.
 * onCreateView switches on it, picks the tip layout and text, marks the matching flag as seen, and
 * adds the result to the container. When a flag is already set, dismissal is requested, but the
 * method still goes on to build the view and set the flag again.
 */
package com.torrivex.principalplus.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class TipsBottomFragment extends Hilt_TipsBottomFragment {

    private SharedPreferencesManager spm;
    /**
     * Holds the screen name that selects which tip case runs. It is read from the "className"
     * argument written by newInstance.
     */
    private String className;

    public TipsBottomFragment() {
        // Required empty public constructor
    }

    public static TipsBottomFragment newInstance(String className) {
        TipsBottomFragment fragment = new TipsBottomFragment();
        Bundle args = new Bundle();
        args.putString("className", className);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, or some other way that supplies a
        // "className" argument.
        this.className = getArguments().getString("className");
        spm = SharedPreferencesManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tips, container, false);
        LinearLayout container2 = v.findViewById(R.id.container);
        // This empty placeholder is what gets added when className matches no case, leaving only
        // the close button with no tip content.
        View inner = new View(getActivity());

        // className must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (className) {
            case "FilterActivity":
                if (spm.getBoolean("TIP_FILTER_ACTIVITY_SEEN"))
                    dismiss();

                // The tip text for this screen comes from the layout itself. The next lines only
                // make its links clickable and colour them blue.
                inner = inflater.inflate(R.layout.tip_filter_activity, container, false);
                TextView tipText8 = inner.findViewById(R.id.tip_text);
                tipText8.setMovementMethod(LinkMovementMethod.getInstance());
                tipText8.setLinkTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                // The seen flag is written as soon as the tip view is built, not when the user
                // closes it.
                spm.set("TIP_FILTER_ACTIVITY_SEEN", true);
                break;
            case "ChannelActivity":
                if (spm.getBoolean("TIP_CHANNEL_ACTIVITY_SEEN"))
                    dismiss();

                inner = inflater.inflate(R.layout.tip_customise_channel_activity, container, false);
                TextView tipText3 = inner.findViewById(R.id.tip_text);
                // Text for this and the later cases comes from HTML string resources, turned into
                // styled text with Html.fromHtml.
                tipText3.setText(Html.fromHtml(getString(R.string.tip_customise_channels_activity)));
                spm.set("TIP_CHANNEL_ACTIVITY_SEEN", true);
                break;
            case "ConnectActivity":
                if (spm.getBoolean("TIP_CONNECT_ACTIVITY_SEEN"))
                    dismiss();

                inner = inflater.inflate(R.layout.tip_connect_activity, container, false);
                TextView tipText4 = inner.findViewById(R.id.tip_text);
                tipText4.setText(Html.fromHtml(getString(R.string.tip_connect_activity)));
                spm.set("TIP_CONNECT_ACTIVITY_SEEN", true);
                break;
            case "MainActivity":
                // Unlike the other cases, this one uses dismissAllowingStateLoss and checks
                // isAdded first, so the dismissal does not fail if the host's state is already
                // saved.
                if (spm.getBoolean("TIP_MAIN_ACTIVITY_SEEN") && isAdded())
                    dismissAllowingStateLoss();

                inner = inflater.inflate(R.layout.tip_main_activity, container, false);
                TextView tipText5 = inner.findViewById(R.id.tip_text);
                tipText5.setText(Html.fromHtml(getString(R.string.tip_main_activity)));
                spm.set("TIP_MAIN_ACTIVITY_SEEN", true);
                break;
            case "ConnectLearnerActivity":
                if (spm.getBoolean("TIP_CONNECT_STUDENT_ACTIVITY_SEEN"))
                    dismiss();

                // The learner and token tips share one layout and differ only in the string
                // resource and the seen flag.
                inner = inflater.inflate(R.layout.tip_connect_student_token_activity, container, false);
                TextView tipText6 = inner.findViewById(R.id.tip_text);
                tipText6.setText(Html.fromHtml(getString(R.string.tip_connect_student_activity)));
                spm.set("TIP_CONNECT_STUDENT_ACTIVITY_SEEN", true);
                break;
            case "ConnectTokenActivity":
                if (spm.getBoolean("TIP_CONNECT_TOKEN_ACTIVITY_SEEN"))
                    dismiss();

                inner = inflater.inflate(R.layout.tip_connect_student_token_activity, container, false);
                TextView tipText7 = inner.findViewById(R.id.tip_text);
                tipText7.setText(Html.fromHtml(getString(R.string.tip_connect_token_activity)));
                spm.set("TIP_CONNECT_TOKEN_ACTIVITY_SEEN", true);
                break;
        }

        container2.addView(inner);

        // The close button dismisses the tip. The seen flag is already set by this point.
        v.findViewById(R.id.close_button).setOnClickListener((View view) -> dismiss());

        return v;
    }
}
