/*
 * Shows an empty TextView as its only view and, once the view exists, sets up an EmTracker using
 * string resources and this class's full name.
 */
package com.torrivex.principalplus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torrivex.principalplus.R;

import dagger.hilt.android.AndroidEntryPoint;
import em.app.tracker.EmTracker;

@AndroidEntryPoint
public class BlankFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare TextView with no text stands in for a layout, so there are no views to look up.
        return new TextView(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires an attached fragment, because getString and getContext read from the host. The
        // final false is passed as given.
        EmTracker emTracker = EmTracker.getInstance(getContext(),
                getString(R.string.em_domain),
                getString(R.string.em_app_name),
                this.getClass().getName(),
                getString(R.string.em_token),
                false);
        emTracker.getTracker();
    }
}
