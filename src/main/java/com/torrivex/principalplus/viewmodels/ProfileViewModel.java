/*
 * Handles profile and account actions for the signed-in user: reading and updating the profile,
 * mobile number, ID or passport and password, language, and app feedback. Nearly every method
 * passes its arguments straight to the injected UserRepository, with results returned through the
 * caller's NetworkResponse callback. The password-rule lookup is the one exception; it goes to
 * LoginRepository. The only state kept here is updateEnabled, a flag that the screen reads and
 * flips.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.repositories.UserRepository;
import com.torrivex.principalplus.requestObjects.SimpleProfileUpdateRequest;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class ProfileViewModel extends ViewModel {

    @Inject
    LoginRepository loginRepository;
    @Inject
    UserRepository repository;

    /**
     * Created lazily by isUpdateEnabled or toggleEnabled, always starting at true, so it is never
     * null once either method has run.
     */
    private MutableLiveData<Boolean> updateEnabled;

    @Inject
    public ProfileViewModel() {
    }

    /**
     * deletedIds is passed through as given; any handling of an empty or null list is left to the
     * repository.
     */
    public void updateUser(User user, List<Long> deletedIds, NetworkResponse<ServerResponse> responseObject) {
        repository.updateUser(user, deletedIds, responseObject);
    }

    public void getUser(NetworkResponse<Void> responseObject) {
        repository.getUser(responseObject);
    }

    public void saveIdPassport(User user, NetworkResponse<ServerResponse> responseObject) {
        repository.saveIdPassport(user, responseObject);
    }

    public void updateUserMobile(User user, NetworkResponse<ServerResponse> responseObject) {
        repository.updateUserMobile(user, responseObject);
    }

    public void updateUserID(User user, NetworkResponse<ServerResponse> responseObject) {
        repository.updateUserID(user, responseObject);
    }

    public void updateUserPassword(String oldPassword, String password, NetworkResponse<ServerResponse> responseObject) {
        repository.updateUserPassword(oldPassword, password, responseObject);
    }

    public void verifyUserID(User user, NetworkResponse<ServerResponse> responseObject) {
        repository.verifyUserID(user, responseObject);
    }

    /**
     * Password requirements are the one call that goes to LoginRepository; every other call goes
     * to UserRepository.
     */
    public void getPasswordRequirements(NetworkResponse<LoginRepository.PasswordHintResponse> responseObject) {
        loginRepository.getPasswordRequirements(responseObject);
    }

    public void simpleProfileUpdate(SimpleProfileUpdateRequest simpleProfileRequest, NetworkResponse<JSONObject> responseObject) {
        repository.simpleProfileUpdate(simpleProfileRequest, responseObject);
    }

    /**
     * Sets up the flag as true on first access. Observers see true until toggleEnabled flips it.
     */
    public LiveData<Boolean> isUpdateEnabled() {
        if (updateEnabled == null) {
            updateEnabled = new MutableLiveData<>();
            updateEnabled.setValue(true);
        }
        return updateEnabled;
    }

    /**
     * Flips the flag and returns its new value. Starting fresh, the first call sets up true and
     * flips it, returning false; a second call returns true.
     */
    public boolean toggleEnabled() {
        if (updateEnabled == null) {
            updateEnabled = new MutableLiveData<>();
            updateEnabled.setValue(true);
        }
        // Unboxing getValue() here cannot hit null, because the flag was set to true above or by
        // isUpdateEnabled. setValue must run on the main thread.
        updateEnabled.setValue(!updateEnabled.getValue());
        return updateEnabled.getValue();
    }

    public void changeLanguage(String languageCode, NetworkResponse<Void> responseObject) {
        repository.changeLanguage(languageCode, responseObject);
    }

    public void likeApp(NetworkResponse<ServerResponse> serverResponse) {
        repository.likeApp(serverResponse);
    }

    public void dislikeApp(String message, NetworkResponse<ServerResponse> serverResponse) {
        repository.dislikeApp(message, serverResponse);
    }
}
