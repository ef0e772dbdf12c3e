/*
 * Serves one notice screen: it loads a notice and its feed responses by id, marks notices read,
 * sends replies, looks up the owning community and holds the selected filter. Loading, reading and
 * sending go through the injected NoticeRepository. The community lookup goes through
 * CommunityRepository. The filter is the only value this class creates and writes itself.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FeedResponse;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.Notice;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.NoticeRepository;
import com.torrivex.principalplus.services.ServerResponse;

import java.util.List;

import javax.inject.Inject;

public class NoticeViewModel extends ViewModel {

    @Inject
    NoticeRepository repository;
    @Inject
    CommunityRepository communityRepository;

    /**
     * Keep only the most recent LiveData returned by the getters below; nothing else in this class
     * reads them.
     */
    private LiveData<Notice> notice;
    private LiveData<List<FeedResponse>> feedResponses;
    private MutableLiveData<FilterItem> filterItem;

    @Inject
    public NoticeViewModel() {
    }

    /**
     * Asks the repository again on every call and replaces the stored reference, so two calls with
     * different ids give two separate LiveData objects.
     */
    public LiveData<Notice> getNoticeById(long id) {
        notice = repository.getNoticeById(id);
        return notice;
    }

    public LiveData<List<FeedResponse>> getFeedResponses(long id) {
        feedResponses = repository.getNoticeResponses(id);
        return feedResponses;
    }

    public void setNoticeRead(Notice notice, boolean isRead) {
        repository.setNoticeRead(notice, isRead);
    }

    /**
     * Returns null until setFilterItem has been called once, so observers must not subscribe
     * before then.
     */
    public LiveData<FilterItem> getFilterItem() {
        return filterItem;
    }

    /**
     * Creates the holder lazily on the first call, then reuses it. Later values reach observers
     * that are already attached. setValue is LiveData's main-thread setter.
     */
    public void setFilterItem(FilterItem filterItem) {
        if (this.filterItem == null) {
            this.filterItem = new MutableLiveData<>();
        }
        this.filterItem.setValue(filterItem);
    }

    public LiveData<ServerResponse> sendNoticeResponse(String message, FeedResponse feedResponse, String filePath) {
        return repository.sendNoticeResponse(message, feedResponse, filePath);
    }

    public LiveData<Community> getCommunityById(long communityId) {
        return communityRepository.getCommunityById(communityId);
    }
}
