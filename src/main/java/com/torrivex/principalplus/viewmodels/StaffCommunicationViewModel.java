/*
 * Exposes the user's profiles as LiveData and forwards staff notices to
 * StaffCommunicationRepository. getUserProfilesWithChannels reads the user synchronously from the
 * LiveData returned by UserRepository.getUser and publishes the user's profiles. sendStaffNotice
 * passes the caller's callback through unchanged.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.activities.StaffCreateNoticeActivity;
import com.torrivex.principalplus.models.Profile;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.repositories.StaffCommunicationRepository;
import com.torrivex.principalplus.repositories.UserRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class StaffCommunicationViewModel extends ViewModel {
    @Inject
    StaffCommunicationRepository staffCommunicationRepository;

    @Inject
    UserRepository userRepository;

    public MutableLiveData<List<Profile>> profiles;

    @Inject
    public StaffCommunicationViewModel() { }

    public void getUserProfilesWithChannels(){
        // A new MutableLiveData replaces the public field on every call, so observers attached to
        // the previous object get no further values; callers should read profiles only after
        // calling this method.
        profiles = new MutableLiveData<>();
        User user = userRepository.getUser(new NetworkResponse<Void>() {
            @Override
            public void success(Void result) {

            }

            @Override
            public void failure(String... errors) {

            }

            @Override
            public void progress(boolean loading) {

            }
        }).getValue();
        // getValue returns whatever the LiveData holds at call time; if that is null, this line
        // throws NullPointerException.
        profiles.setValue(user.getProfiles());
    }

    public void sendStaffNotice(StaffCreateNoticeActivity.StaffNotice staffNotice, NetworkResponse<Void> networkResponse){
        staffCommunicationRepository.sendStaffNotice(staffNotice,networkResponse);
    }
}
