/*
 * Holds state for a subcategory screen: a SubCategory list kept in the field named categories, a
 * filter item and a loading flag. refreshSubCategories passes the refresh flag, subscribed ids and
 * an id to the injected SubCategoryRepository and gets the results through a NetworkResponse
 * callback. Success writes the list, and progress writes the loading flag only when refresh is
 * true. The list and loading holders are created lazily and then reused, so observers attached
 * early keep receiving updates.
 */
package com.torrivex.principalplus.viewmodels.listings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.listings.SubCategory;
import com.torrivex.principalplus.repositories.listings.SubCategoryRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class SubCategoryViewModel extends ViewModel {

    private MutableLiveData<List<SubCategory>> categories;

    private MutableLiveData<FilterItem> filterItem;

    private MutableLiveData<Boolean> loading;

    @Inject SubCategoryRepository repository;

    @Inject
    public SubCategoryViewModel() { }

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

    public void refreshSubCategories(boolean refresh, String subscribedIds, long id) {

        // LiveData.setValue throws when called off the main thread, so the repository must call
        // these callbacks on the main thread.
        repository.getSubCategories(refresh, subscribedIds, id, new NetworkResponse<List<SubCategory>>() {

            @Override
            public void progress(boolean loading) {

                // Only a user-triggered refresh drives the loading indicator
                if (refresh) {

                    // Example: refreshSubCategories(false, ids, 3) followed by progress(true)
                    // leaves the loading holder unchanged, because only calls with refresh set to
                    // true reach this line.
                    if (SubCategoryViewModel.this.loading == null) {

                        SubCategoryViewModel.this.loading = new MutableLiveData<>();

                    }

                    SubCategoryViewModel.this.loading.setValue(loading);

                }

            }

            @Override
            public void success(List<SubCategory> data) {

                // Creates the holder only if getSubCategories has not made it yet, so earlier
                // observers keep the same object.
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

    public LiveData<List<SubCategory>> getSubCategories() {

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
