/*
 * Shows FilterViewModel's filter items in a RecyclerView, reached through a chain of LiveData
 * observations. Each communities update registers an observer on the children, and each children
 * update registers one on the filter items. Each filter item list loses its first entry before it
 * is swapped into the adapter. The next button closes the screen.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.LinkedAdapter;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.viewmodels.FilterViewModel;

import java.util.ArrayList;
import java.util.List;

public class LinkedActivity extends Hilt_LinkedActivity {

    private LinkedAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        setLanguage("en");
        super.attachBaseContext(newBase);
    }

    /*
        Creates the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linked);

        loader = findViewById(R.id.loader);

        // This view model is scoped to the activity, and every observer below uses it with this
        // activity as lifecycle owner.
        FilterViewModel model = new ViewModelProvider(this).get(FilterViewModel.class);

        // set up the recyclerview
        RecyclerView recyclerView = findViewById(R.id.filter_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 20 off-screen item views for reuse without rebinding. The list takes no
        // focus and does no nested scrolling.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setFocusable(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(LinkedActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        model.refreshCommunities(true);
        model.getCommunities().observe(this, new Observer<List<Community>>() {
            @Override
            public void onChanged(List<Community> communities) {
                model.getChildren(true).observe(LinkedActivity.this, new Observer<List<ChildWithCommunity>>() {
                    @Override
                    public void onChanged(List<ChildWithCommunity> children) {
                        model.getFilterItems().observe(LinkedActivity.this, new Observer<List<FilterItem>>() {
                            @Override
                            public void onChanged(List<FilterItem> filterItems) {
                                // drop the first filter item
                                if (filterItems != null) {
                                    // The list is changed in place: [A, B, C] reaches the adapter
                                    // as [B, C].
                                    filterItems.remove(0);
                                }
                                adapter.swapData(filterItems);
                                // notifyDataSetChanged rebinds every row after the swap.
                                adapter.notifyDataSetChanged();
                            }
                        });


                    }
                });

            }
        });

        // The adapter is created after the observers are registered. This works because LiveData
        // delivers to an observer only once its owner is started, which happens after onCreate
        // returns.
        adapter = new LinkedAdapter(this, new ArrayList<>());

        // the next button closes this screen
        View nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(view -> {
            finish();
        });

        recyclerView.setAdapter(adapter);
    }
}
