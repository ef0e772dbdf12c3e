/*
 * Reports each fragment's simple class name as the page title to ZohoSalesIQ.Tracking when the
 * fragment is created, for any subclass.
 */
package com.torrivex.principalplus.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zoho.salesiqembed.ZohoSalesIQ;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class BaseFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getClass gives the runtime subclass, so each subclass reports its own name.
        ZohoSalesIQ.Tracking.setPageTitle(this.getClass().getSimpleName());
    }
}
