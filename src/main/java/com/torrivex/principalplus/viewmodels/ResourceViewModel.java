/*
 * Backs the resource screens: it loads one resource by id, refreshes a community's resource list,
 * tracks loading state and marks resources read. refreshResources passes a NetworkResponse
 * callback to the repository. That callback writes the list and the loading flag into
 * MutableLiveData that the screen observes through getResources and getLoading. Either side may
 * create the holders first, and both reuse whichever object exists, so observers stay attached
 * across refreshes.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Resource;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.ResourceRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class ResourceViewModel extends ViewModel {

    @Inject
    ResourceRepository repository;
    @Inject
    CommunityRepository communityRepository;

    /**
     * Cached after the first getResourceById call.
     */
    private LiveData<Resource> resource;

    /**
     * Shared by getResources and the refresh callback; whichever runs first creates it.
     */
    private MutableLiveData<List<Resource>> resources;

    private MutableLiveData<Boolean> loading;

    @Inject
    public ResourceViewModel() {
    }

    /**
     * Only the first call reaches the repository. Later calls return the same LiveData whatever id
     * they pass, for example a call with id 7 after one with id 3 still returns the LiveData for
     * 3.
     */
    public LiveData<Resource> getResourceById(long id) {
        if (resource == null) {
            resource = repository.getResourceById(id);
        }
        return resource;
    }

    public void refreshResources(long id) {
        // Starts a fetch and returns at once. Results arrive later through the callback's progress
        // and success methods.
        repository.getResources(id, new NetworkResponse<List<Resource>>() {
            @Override
            public void progress(boolean show) {
                // Reuses the holder from getLoading if one exists, so an observer that subscribed
                // before the refresh sees every progress change.
                if (ResourceViewModel.this.loading == null) {
                    ResourceViewModel.this.loading = new MutableLiveData<>();
                }
                ResourceViewModel.this.loading.setValue(show);
            }

            @Override
            public void success(List<Resource> resources) {
                // Creates the holder only when getResources was not called first. Otherwise it
                // reuses the existing one so current observers get the new list.
                if (ResourceViewModel.this.resources == null) {
                    ResourceViewModel.this.resources = new MutableLiveData<>();
                }
                ResourceViewModel.this.resources.setValue(resources);
            }

            @Override
            public void failure(String... errorMsgs) {

            }
        });
    }

    /**
     * May run before or after a refresh. Either way it returns the same object that refresh
     * results are written to.
     */
    public LiveData<List<Resource>> getResources() {
        if (resources == null) {
            resources = new MutableLiveData<>();
        }
        return resources;
    }

    /**
     * Lazily created like resources; it holds no value until the first progress callback arrives.
     */
    public LiveData<Boolean> getLoading() {
        if (loading == null) {
            loading = new MutableLiveData<>();
        }
        return loading;
    }

    public void setResourceRead(Resource resource, boolean isRead) {
        repository.setResourceRead(resource, isRead);
    }

    public LiveData<Community> getCommunityById(long communityId) {
        return communityRepository.getCommunityById(communityId);
    }
}
