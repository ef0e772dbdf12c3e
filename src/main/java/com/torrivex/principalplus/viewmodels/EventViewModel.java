/*
 * Serves one event, community lookups and a shared filter selection as LiveData, backed by the
 * event and community repositories.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Event;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.EventRepository;

import javax.inject.Inject;

public class EventViewModel extends ViewModel {
    @Inject EventRepository repository;
    @Inject CommunityRepository communityRepository;

    private LiveData<Community> community;
    private LiveData<Event> event;
    /**
     * Created eagerly, so getFilterItem never returns null and observers can attach before any
     * filter is set.
     */
    private MutableLiveData<FilterItem> filterItem = new MutableLiveData<>();

    @Inject
    public EventViewModel() {
    }

    public LiveData<Event> getEventById(long id) {
        // The first id wins: later calls with another id return the LiveData cached for the first
        // one.
        if (event == null)
            event = repository.getEventById(id);

        return event;
    }

    public LiveData<Community> getCommunityById(long id) {
        return communityRepository.getCommunityById(id);
    }

    public LiveData<FilterItem> getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(FilterItem filterItem) {
        if (this.filterItem == null)
            this.filterItem = new MutableLiveData<>();

        this.filterItem.setValue(filterItem);
    }

    public void setEventRead(Event event, boolean isActive) {
        // Passes the event and flag straight to the repository; no LiveData held here is updated.
        repository.setEventAsRead(event, isActive);
    }
}
