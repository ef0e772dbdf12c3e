/*
 * Holds state for a category screen: a category list, a filter item and a loading flag, each kept
 * in a LiveData holder that is made the first time any path needs it. refreshCategories passes the
 * refresh flag, subscribed ids and search text to the injected repository, which reports back
 * through a NetworkResponse callback. Success writes the list and progress writes the loading
 * flag. A holder is created once and after that only updated, so an observer that subscribed
 * through a getter before a refresh still receives the later values.
 */
package com.torrivex.principalplus.viewmodels.listings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.listings.Category;
import com.torrivex.principalplus.repositories.listings.CategoryRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class CategoryViewModel extends ViewModel {

    private MutableLiveData<List<Category>> categories;

    private MutableLiveData<FilterItem> filterItem;

    private MutableLiveData<Boolean> loading;

    /**
     * Set by field injection after the empty constructor runs, so it is still null inside the
     * constructor.
     */
    @Inject CategoryRepository repository;

    @Inject
    public CategoryViewModel() { }

    /**
     * Creates its holder on demand, like the other getters, so it never returns null.
     */
    public LiveData<FilterItem> getFilterItem() { if (filterItem == null) { filterItem = new MutableLiveData<>(); } return filterItem; }

    /**
     * setValue notifies observers on every call, even if the same FilterItem is set twice.
     */
    public void setFilterItem(FilterItem value) {

        if (filterItem == null) {

            filterItem = new MutableLiveData<>();

        }

        filterItem.setValue(value);
    }

    public void refreshCategories(boolean refresh, String subscribedIds, String search) {

        // LiveData.setValue throws when called off the main thread, so the repository must call
        // these callbacks on the main thread.
        repository.getCategories(refresh, subscribedIds, search, new NetworkResponse<List<Category>>() {

            @Override
            public void progress(boolean loading) {

                // Only a user-triggered refresh drives the loading indicator
                if (refresh) {

                    // Example: refreshCategories(false, ...) followed by progress(true) leaves the
                    // loading holder untouched, because only calls with refresh set to true reach
                    // this line.
                    if (CategoryViewModel.this.loading == null) {

                        CategoryViewModel.this.loading = new MutableLiveData<>();

                    }

                    CategoryViewModel.this.loading.setValue(loading);

                }

            }

            @Override
            public void success(List<Category> data) {

                // Creates the holder here only if no getter has made it yet, so early observers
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

    public LiveData<List<Category>> getCategories() {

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
