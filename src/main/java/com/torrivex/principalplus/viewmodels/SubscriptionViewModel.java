/*
 * Loads subscription plans and payment ids through SubscriptionRepository and shares one loading
 * LiveData between both requests. refreshSubscriptionPlans publishes plans and progress into the
 * LiveData that getSubscriptionPlans and getLoading return. Each of those is created on first use
 * by whichever side gets there first. getSubscriptionPaymentId forwards each callback to the
 * caller's NetworkResponse and also mirrors progress into the same loading flag. refreshUser just
 * delegates to UserRepository.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.SubscriptionPlan;
import com.torrivex.principalplus.repositories.SubscriptionRepository;
import com.torrivex.principalplus.repositories.SubscriptionRepository.SubscriptionPaymentId;
import com.torrivex.principalplus.repositories.UserRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class SubscriptionViewModel extends ViewModel {

    @Inject
    SubscriptionRepository repository;

    @Inject
    UserRepository userRepository;

    private MutableLiveData<List<SubscriptionPlan>> subscriptions;
    private MutableLiveData<SubscriptionPaymentId> paymentID;
    private MutableLiveData<Boolean> loading;

    @Inject
    public SubscriptionViewModel() {}

    public void refreshSubscriptionPlans() {
        // The true argument goes through to the repository unchanged. Failures are dropped here,
        // so on error the plan list keeps its previous value.
        repository.getSubscriptionPlans(true, new NetworkResponse<List<SubscriptionPlan>>() {
            @Override
            public void success(List<SubscriptionPlan> result) {
                if (subscriptions == null) {
                    subscriptions = new MutableLiveData<>();
                }
                subscriptions.setValue(result);
            }

            @Override
            public void failure(String... errors) {

            }

            @Override
            public void progress(boolean loadingSubscriptions) {
                if (loading == null) {
                    loading = new MutableLiveData<>();
                }
                // Both requests write this one flag. If a plan load and a payment-id request
                // overlap, the value shown comes from whichever progress call arrived last.
                loading.setValue(loadingSubscriptions);
            }
        });
    }

    public void getSubscriptionPaymentId(long subscriptionId, NetworkResponse<SubscriptionPaymentId> networkResponse) {
        repository.getSubscriptionPaymentId(subscriptionId, new NetworkResponse<SubscriptionPaymentId>() {
            @Override
            public void success(SubscriptionPaymentId result) {
                networkResponse.success(result);
            }

            @Override
            public void failure(String... errors) {
                networkResponse.failure(errors);
            }

            @Override
            public void progress(boolean loadingPaymentId) {
                if (loading == null) {
                    loading = new MutableLiveData<>();
                }
                // The flag is updated before the caller's progress callback runs, so a caller
                // reading getLoading inside that callback already sees the new value.
                loading.setValue(loadingPaymentId);
                networkResponse.progress(loadingPaymentId);
            }
        });
    }

    public LiveData<List<SubscriptionPlan>> getSubscriptionPlans() {
        if (subscriptions == null) {
            subscriptions = new MutableLiveData<>();
        }
        return subscriptions;
    }

    public LiveData<Boolean> getLoading() {
        if (loading == null) {
            loading = new MutableLiveData<>();
        }
        return loading;
    }

    public void refreshUser(NetworkResponse<Void> callback) {
        userRepository.getUser(callback);
    }
}
