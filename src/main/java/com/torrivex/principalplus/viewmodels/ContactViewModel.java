/*
 * Exposes contacts, a loading flag and a community list as LiveData, filled from the contact and
 * community repositories. Each refresh method starts a repository request whose success callback
 * stores the result in a MutableLiveData. The matching getter also creates that holder on demand,
 * so observers may attach before or after the first result. getCommunityById returns the
 * repository's LiveData directly, without caching it.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Contact;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.ContactRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class ContactViewModel extends ViewModel {
    @Inject ContactRepository repository;
    @Inject CommunityRepository communityRepository;

    private MutableLiveData<List<Contact>> contacts;
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<List<Community>> communities;

    @Inject
    public ContactViewModel() {
    }

    public void refreshContacts(long communityId, boolean fromRemote) {
        // The listener comes first here, with communityId and fromRemote after it, the reverse of
        // this method's own parameter order.
        repository.getContacts(new NetworkResponse<List<Contact>>() {
            @Override
            public void progress(boolean visible) {
                // The loading flag follows every fetch, whether fromRemote is true or false.
                if (loading == null)
                    loading = new MutableLiveData<>();

                // LiveData.setValue must run on the main thread, so the repository has to call
                // back there.
                loading.setValue(visible);
            }

            @Override
            public void success(List<Contact> value) {
                if (contacts == null)
                    contacts = new MutableLiveData<>();

                contacts.setValue(value);
            }

            @Override
            public void failure(String... message) {

            }
        }, communityId, fromRemote);
    }

    public LiveData<List<Contact>> getContacts() {
        if (contacts == null) contacts = new MutableLiveData<>();
        return contacts;
    }

    public LiveData<Boolean> getLoading() {
        if (loading == null) loading = new MutableLiveData<>();
        return loading;
    }

    public LiveData<List<Community>> getCommunities() {
        if (communities == null) communities = new MutableLiveData<>();
        return communities;
    }

    public LiveData<Community> getCommunityById(long id) {
        return communityRepository.getCommunityById(id);
    }

    public void refreshCommunities() {
        // The false flag is passed unchanged for every call, so this refresh never varies that
        // repository option.
        communityRepository.getCommunities(false, new NetworkResponse<List<Community>>() {
            @Override
            public void progress(boolean visible) {

            }

            @Override
            public void success(List<Community> value) {
                if (communities == null) communities = new MutableLiveData<>();
                communities.setValue(value);
            }

            @Override
            public void failure(String... message) {

            }
        });
    }
}
