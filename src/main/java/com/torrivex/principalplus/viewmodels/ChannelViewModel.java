/*
 * Holds channel lists, a loading flag, community lists and an unsubscribed-channel count as
 * LiveData, filled by callbacks from the channel and community repositories. refreshChannels and
 * refreshCommunities start a repository request. The success callback of that request pushes the
 * result into the matching MutableLiveData. The getters lazily create those same holders, so
 * observers can attach before or after the first result. Subscription changes pass straight to the
 * repository with the caller's own listener.
 */
package com.torrivex.principalplus.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.Channel;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.repositories.ChannelRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;

import java.util.List;

import javax.inject.Inject;

public class ChannelViewModel extends ViewModel {
    /**
     * Set by field injection after construction, so it is still null while the constructor runs.
     */
    @Inject ChannelRepository repository;
    @Inject CommunityRepository communityRepository;

    private MutableLiveData<List<Channel>> channels;
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<List<Community>> communities;

    private LiveData<Integer> numUnsubscribedChannels;

    @Inject
    public ChannelViewModel() {
    }

    public void refreshChannels(Application app, boolean fromRemote, long communityId, String search) {
        repository.getChannels(fromRemote, communityId, search, new NetworkResponse<List<Channel>>() {
            @Override
            public void progress(boolean visible) {
                // Only remote fetches drive the loading flag; a local read leaves it unchanged.
                if (fromRemote) {
                    if (loading == null)
                        loading = new MutableLiveData<>();

                    // LiveData.setValue must run on the main thread, so the repository has to
                    // deliver this callback there.
                    loading.setValue(visible);
                }
            }

            @Override
            public void success(List<Channel> value) {
                if (channels == null)
                    channels = new MutableLiveData<>();

                // Runs before the list is published, so an observer reacting to the new channels
                // can already fetch the count for this communityId.
                getNumUnsubscribedChannelsByCommunity(communityId);

                channels.setValue(value);
            }

            @Override
            public void failure(String... message) {

            }
        });
    }

    public LiveData<List<Channel>> getChannels() {
        if (channels == null) channels = new MutableLiveData<>();
        return channels;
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

    public void subscribe(Channel channel, boolean subscribe, NetworkResponse<ServerResponse> responseListener) {
        repository.subscribe(channel, subscribe, responseListener);
    }

    public void subscribeAll(long myCommunityId, boolean subscribe, NetworkResponse<ServerResponse> responseListener) {
        repository.subscribeAll(myCommunityId, subscribe, responseListener);
    }

    public void getNumUnsubscribedChannelsByCommunity(long myCommunityId) {
        // Replaces the held LiveData rather than setting a value on it, so
        // getNumUnsubscribedChannels must be called again afterwards to observe the new
        // community's count.
        numUnsubscribedChannels = repository.getNumUnsubscribedChannelsByCommunity(myCommunityId);
    }

    public LiveData<Integer> getNumUnsubscribedChannels() {
        if (numUnsubscribedChannels == null) numUnsubscribedChannels = new MutableLiveData<>();
        return numUnsubscribedChannels;
    }
}
