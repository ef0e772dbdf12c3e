/*
 * Serves community data for a listing menu. refreshCommunities asks the injected
 * CommunityRepository for the list and writes each successful result into a holder that is created
 * lazily and then reused. Because of that reuse, an observer attached through getCommunities
 * before a refresh sees the refreshed list. getCommunityById passes lookups straight through to
 * the repository.
 */
package com.torrivex.principalplus.viewmodels.listings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Contact;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class ListingMenuViewModel extends ViewModel {

    private MutableLiveData<List<Community>> communities;

    private MutableLiveData<List<Contact>> contacts;

    private MutableLiveData<Boolean> loading;

    @Inject CommunityRepository repository;

    @Inject
    public ListingMenuViewModel() { }

    public LiveData<Boolean> getLoading() {

        if (loading == null) {

            loading = new MutableLiveData<>();

        }

        return loading;

    }

    public LiveData<List<Community>> getCommunities() {

        if (communities == null) {

            communities = new MutableLiveData<>();

        }

        return communities;

    }

    /**
     * Returns the repository's LiveData directly, and this view model keeps no copy of it.
     */
    public LiveData<Community> getCommunityById(long id) { return repository.getCommunityById(id); }

    public void refreshCommunities() {

        // The first argument is fixed at false in this call.
        repository.getCommunities(false, new NetworkResponse<List<Community>>() {

            @Override
            public void progress(boolean loading) {

            }

            @Override
            public void success(List<Community> data) {

                // Creates the holder only if getCommunities has not made it yet, so observers
                // attached earlier keep the same object.
                if (communities == null) {

                    communities = new MutableLiveData<>();

                }

                // setValue needs the main thread, so the repository must deliver success on the
                // main thread.
                communities.setValue(data);

            }

            @Override
            public void failure(String... messages) {



            }

        });

    }

}
