/*
 * Holds view state as lazily created LiveData: a community list filled from CommunityRepository by
 * refreshCommunities, a loading flag and a selected FilterItem. Each getter and writer creates its
 * MutableLiveData on first use, so observers and writers end up on the same object whichever is
 * called first. The repository is assigned by field injection after construction, so
 * refreshCommunities must not run before that.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class SponsorViewModel extends ViewModel {
    @Inject
    CommunityRepository repository;

    private MutableLiveData<List<Community>> communities;
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<FilterItem> filterItem;

    @Inject
    public SponsorViewModel() {
    }

    public LiveData<Boolean> getLoading() {
        if (loading == null) loading = new MutableLiveData<>();
        return loading;
    }

    public LiveData<List<Community>> getCommunities() {
        if (communities == null) communities = new MutableLiveData<>();
        return communities;
    }

    public void refreshCommunities() {
        repository.getCommunities(false, new NetworkResponse<List<Community>>() {
            @Override
            public void success(List<Community> result) {
                if (communities == null) {
                    communities = new MutableLiveData<>();
                }
                // setValue has to run on the main thread, so this relies on the repository
                // delivering success there. Each result replaces the whole list rather than
                // merging with the earlier one.
                communities.setValue(result);
            }

            @Override
            public void failure(String... errors) {

            }

            @Override
            public void progress(boolean loading) {

            }
        });
    }

    public void setFilterItem(FilterItem filterItem) {
        if (this.filterItem == null) {
            this.filterItem = new MutableLiveData<>();
        }

        // Replaces the current filter. Observers of getFilterItem receive the new value, including
        // null, and a value set before anyone observes is kept for later observers.
        this.filterItem.setValue(filterItem);
    }

    public LiveData<FilterItem> getFilterItem() {
        if (filterItem == null) {
            filterItem = new MutableLiveData<>();
        }
        return filterItem;
    }
}
