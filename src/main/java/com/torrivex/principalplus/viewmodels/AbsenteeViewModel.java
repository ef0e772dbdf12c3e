/*
 * Holds the state of the absence screen: a loading flag, the list of absentee reasons and a
 * selected Child used as a filter, each in a MutableLiveData that is created on first use.
 * refreshAbsenteeReasons asks the injected AbsenteeRepository for reasons and writes its progress
 * and success callbacks into the loading and reasons holders, which observers reach through the
 * getters. postAbsentee passes the caller's own callback to the repository, so its results do not
 * touch this class's state.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.activities.NewAbsenteeActivity;
import com.torrivex.principalplus.models.AbsenteeReason;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.repositories.AbsenteeRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class AbsenteeViewModel extends ViewModel {

    /**
     * Set by field injection after construction, so it is still null inside the constructor.
     */
    @Inject
    AbsenteeRepository repository;

    private MutableLiveData<Child> filterItem;
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<List<AbsenteeReason>> absenteeReasons;

    @Inject
    public AbsenteeViewModel() {
    }

    public LiveData<Boolean> getLoading() {
        if (loading == null) {
            loading = new MutableLiveData<>();
        }
        return loading;
    }

    public LiveData<List<AbsenteeReason>> getAbsenteeReasons() {
        if (absenteeReasons == null) {
            absenteeReasons = new MutableLiveData<>();
        }
        return absenteeReasons;
    }

    /**
     * Observers may subscribe before or after this call. The callbacks create a missing holder,
     * and LiveData keeps the last value for observers that attach later. setValue must run on the
     * main thread, so the repository has to deliver these callbacks there.
     */
    public void refreshAbsenteeReasons(long profileId) {
        repository.getAbsenteeReasons(true, profileId, new NetworkResponse<List<AbsenteeReason>>() {
            @Override
            public void progress(boolean loading) {
                if (AbsenteeViewModel.this.loading == null) {
                    AbsenteeViewModel.this.loading = new MutableLiveData<>();
                }

                AbsenteeViewModel.this.loading.setValue(loading);
            }

            @Override
            public void success(List<AbsenteeReason> response) {
                if (absenteeReasons == null) {
                    absenteeReasons = new MutableLiveData<>();
                }
                absenteeReasons.setValue(response);
            }

            @Override
            public void failure(String... error) {

            }
        });
    }

    public MutableLiveData<Child> getFilterItem() {
        if (filterItem == null) {
            filterItem = new MutableLiveData<>();
        }
        return filterItem;
    }

    public void setFilterItem(Child filterItem) {
        if (this.filterItem == null) {
            this.filterItem = new MutableLiveData<>();
        }
        this.filterItem.setValue(filterItem);
    }

    public void postAbsentee(NewAbsenteeActivity.AbsenteeHolder absenteeHolder, long profileId, NetworkResponse<Void> response) {
        repository.postAbsentee(absenteeHolder, response, profileId);
    }
}
