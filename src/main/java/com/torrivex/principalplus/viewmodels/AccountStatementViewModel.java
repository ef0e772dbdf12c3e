/*
 * Backs the account statement and payment screens. refreshAccountStatements sends repository
 * progress and success callbacks into loading and statement holders, created on first use, which
 * observers read through the getters. The payment methods hand the caller's NetworkResponse to
 * AccountStatementRepository and keep no state here. Community data comes straight from
 * CommunityRepository as LiveData.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.activities.ViewPaymentActivity;
import com.torrivex.principalplus.models.AccountStatement;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.repositories.AccountStatementRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;

import java.util.List;

import javax.inject.Inject;

public class AccountStatementViewModel extends ViewModel {

    @Inject
    AccountStatementRepository repository;

    @Inject
    CommunityRepository communityRepository;

    private LiveData<List<Community>> communities;
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<List<AccountStatement>> accountStatements;

    @Inject
    public AccountStatementViewModel() {
    }

    /**
     * The loading argument goes to the repository unchanged. Inside progress, the parameter named
     * loading hides the field, so the field must be reached through
     * AccountStatementViewModel.this. The callbacks create a missing holder because they may fire
     * before any getter has run. setValue must run on the main thread.
     */
    public void refreshAccountStatements(boolean loading, long profileId) {
        repository.getAccountStatements(loading, profileId, new NetworkResponse<List<AccountStatement>>() {
            @Override
            public void progress(boolean loading) {
                if (AccountStatementViewModel.this.loading == null) {
                    AccountStatementViewModel.this.loading = new MutableLiveData<>();
                }

                AccountStatementViewModel.this.loading.setValue(loading);
            }

            @Override
            public void success(List<AccountStatement> response) {
                if (accountStatements == null) {
                    accountStatements = new MutableLiveData<>();
                }
                accountStatements.setValue(response);
            }

            @Override
            public void failure(String... error) {

            }
        });
    }

    public LiveData<List<AccountStatement>> getAccountStatements() {
        if (accountStatements == null) {
            accountStatements = new MutableLiveData<>();
        }
        return accountStatements;
    }

    public LiveData<Boolean> getLoading() {
        if (loading == null) {
            loading = new MutableLiveData<>();
        }
        return loading;
    }

    /**
     * Each call replaces the field with whatever the repository returns. An observer of an earlier
     * result stays attached to that older LiveData.
     */
    public LiveData<List<Community>> getCommunities() {
        communities = communityRepository.getCommunitiesForFinances();
        return communities;
    }

    public void getEvberiaPaymentId(long accountStatementId, String schoolName, float amount, NetworkResponse<AccountStatementRepository.EvberiaPaymentId> response) {
        // The caller's progress callback fires with true before the request is handed to the
        // repository.
        response.progress(true);
        repository.getEvberiaPaymentId(accountStatementId, schoolName, amount, response);
    }

    public void postEvberiaPaymentStatus(Object paymentResponse, String reference, int status, NetworkResponse<ServerResponse> response) {
        // paymentResponse must be a ViewPaymentActivity.PaymentResponse, or this cast throws
        // ClassCastException.
        ViewPaymentActivity.PaymentResponse paymentResponse1 = (ViewPaymentActivity.PaymentResponse ) paymentResponse;

        // A project id other than -1 takes precedence. For example, projectId 4 with itemId 9
        // posts only the project status. When both ids are -1, no repository call is made and
        // response never receives a callback.
        if (paymentResponse1.getProjectId() != -1) {
            repository.postEvberiaProjectPaymentStatus((ViewPaymentActivity.PaymentResponse ) paymentResponse, reference, status, response);
        } else  {
            if (paymentResponse1.getItemId() != -1) {
                repository.postEvberiaItemPaymentStatus(reference, status, response);
            }
        }
    }

    public void getPaymentById(long itemId, String uniqueReference, NetworkResponse<AccountStatementRepository.PaymentResponseObject> response) {
        repository.getPaymentItemById(itemId, uniqueReference, response);
    }

    public LiveData<Community> getCommunityById(long communityId) {
        return communityRepository.getCommunityById(communityId);
    }
}
