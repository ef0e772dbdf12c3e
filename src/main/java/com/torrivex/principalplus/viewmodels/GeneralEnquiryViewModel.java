/*
 * Serves an enquiry form by handing out repository LiveData for enquiry communities and for the
 * children of one community. A submitted enquiry goes straight to GeneralEnquiryRepository
 * together with the caller's callback.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.GeneralEnquiryRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class GeneralEnquiryViewModel extends ViewModel {

    @Inject
    GeneralEnquiryRepository repository;

    @Inject
    CommunityRepository communityRepository;

    @Inject
    ChildRepository childRepository;

    private MutableLiveData<Boolean> loading;

    private LiveData<List<Child>> children;

    private LiveData<List<Community>> communities;

    @Inject
    public GeneralEnquiryViewModel() {}

    public LiveData<List<Community>> getCommunitiesForEnquiries() {
        // Each call fetches a new LiveData and overwrites the field, so observers of an earlier
        // result are not moved to the new one.
        communities = communityRepository.getCommunitiesForEnquiries();

        return communities;
    }

    public LiveData<List<Child>> getChildren(long communityId) {
        children = childRepository.getChildrenByCommunity(communityId);

        return children;
    }

    /**
     * The enquiry is passed as a plain Object, and the repository decides its shape and when the
     * callback's progress, success and failure run.
     */
    public void sendEnquiry(Object enquiry, NetworkResponse<Void> responseInterface) {
        repository.sendGeneralEnquiry(enquiry, responseInterface);
    }
}
