/*
 * Exposes a paged, searchable list of community subscriptions and a loading flag as LiveData,
 * filled from the community repository. refreshCommunitySubscription sends the stored search text
 * with the caller's page and page size. Its callbacks push progress and results into holders that
 * the getters also create on demand, so observers can attach at any time. Page and search are
 * plain stored state that the screen reads and writes between requests.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.CommunitySubscription;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;

import java.util.List;

import javax.inject.Inject;

public class CommunityViewModel extends ViewModel {
    public static final int PER_PAGE = 10;

    @Inject CommunityRepository repository;

    private MutableLiveData<List<CommunitySubscription>> subscriptions;
    private MutableLiveData<Boolean> loading;
    private int page = 1;
    private String search = "";
    private Object communityById;

    @Inject
    public CommunityViewModel() {
    }

    public void refreshCommunitySubscription(int page, int perPage) {
        // Uses the stored search field, so setSearch must come first for a new query to apply. The
        // page comes from the argument, not from the page field.
        repository.getCommunitySubscriptionList(search, page, perPage, new NetworkResponse<List<CommunitySubscription>>() {
            @Override
            public void progress(boolean visible) {
                if (loading == null)
                    loading = new MutableLiveData<>();

                loading.setValue(visible);
            }

            @Override
            public void success(List<CommunitySubscription> value) {
                if (subscriptions == null)
                    subscriptions = new MutableLiveData<>();

                subscriptions.setValue(value);
            }

            @Override
            public void failure(String... message) {

            }
        });
    }

    public LiveData<List<CommunitySubscription>> getCommunitySubscription() {
        if (subscriptions == null) subscriptions = new MutableLiveData<>();
        return subscriptions;
    }

    public LiveData<Boolean> getLoading() {
        if (loading == null) loading = new MutableLiveData<>();
        return loading;
    }

    public void subscribe(CommunitySubscription subscription, boolean subscribe, NetworkResponse<ServerResponse> responseListener) {
        // Only the subscription's id reaches the repository.
        repository.subscribeCommunity(subscription.getId(), subscribe, responseListener);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void getCommunities(NetworkResponse<List<Community>> responseListener) {
        // Progress is switched on here before the repository call, so the listener sees it even if
        // the repository never reports a start itself.
        responseListener.progress(true);
        repository.refreshCommunities(true, responseListener);
    }

}
