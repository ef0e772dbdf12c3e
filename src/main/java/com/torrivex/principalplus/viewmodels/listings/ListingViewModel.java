/*
 * Holds state for a listing screen: a list of Listing items kept in the field named categories, a
 * filter item and a loading flag. refreshListings passes the refresh flag, subscribed ids and an
 * id to the injected ListingRepository and gets the results through a NetworkResponse callback.
 * Success writes the list, and progress writes the loading flag only when refresh is true. The
 * list and loading holders are created lazily and then reused, so observers attached early keep
 * receiving updates.
 */
package com.torrivex.principalplus.viewmodels.listings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.listings.Listing;
import com.torrivex.principalplus.repositories.listings.ListingRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class ListingViewModel extends ViewModel {

    /**
     * Holds the listings; getListings and the success callback share this one holder.
     */
    private MutableLiveData<List<Listing>> categories;

    private MutableLiveData<FilterItem> filterItem;

    private MutableLiveData<Boolean> loading;

    @Inject ListingRepository repository;

    @Inject
    public ListingViewModel() { }

    public LiveData<FilterItem> getFilterItem() { return filterItem; }

    /**
     * setValue notifies observers on every call, even if the same FilterItem is set twice.
     */
    public void setFilterItem(FilterItem value) {

        if (filterItem == null) {

            filterItem = new MutableLiveData<>();

        }

        filterItem.setValue(value);
    }

    public void refreshListings(boolean refresh, String subscribedIds, long id) {

        // LiveData.setValue throws when called off the main thread, so the repository must call
        // these callbacks on the main thread.
        repository.getListings(refresh, subscribedIds, id, new NetworkResponse<List<Listing>>() {

            @Override
            public void progress(boolean loading) {

                // Only a user-triggered refresh drives the loading indicator
                if (refresh) {

                    // Example: refreshListings(false, ids, 5) followed by progress(true) leaves
                    // the loading holder unchanged, because only calls with refresh set to true
                    // reach this line.
                    if (ListingViewModel.this.loading == null) {

                        ListingViewModel.this.loading = new MutableLiveData<>();

                    }

                    ListingViewModel.this.loading.setValue(loading);

                }

            }

            @Override
            public void success(List<Listing> data) {

                // Creates the holder only if getListings has not made it yet, so earlier observers
                // keep the same object.
                if (categories == null) {

                    categories = new MutableLiveData<>();

                }

                categories.setValue(data);

            }

            @Override
            public void failure(String... messages) {

            }

        });

    }

    public LiveData<List<Listing>> getListings() {

        if (categories == null) {

            categories = new MutableLiveData<>();

        }

        return categories;

    }

    public LiveData<Boolean> getLoading() {

        if (loading == null) {

            loading = new MutableLiveData<>();

        }

        return loading;

    }

}
