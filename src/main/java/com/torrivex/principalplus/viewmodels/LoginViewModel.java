/*
 * Gives login and registration screens a view model that forwards each request to LoginRepository.
 * Nearly every method passes the caller's NetworkResponse callback straight through, so results
 * reach the caller only through that callback. The one exception is loginRefresh, which returns a
 * LiveData from the repository and keeps it in the status field. Both repositories are injected
 * into package-private fields after the no-argument constructor runs.
 */
package com.torrivex.principalplus.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.activities.RegisterActivity;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.repositories.UserRepository;
import com.torrivex.principalplus.responseObjects.LoginMobileResponse;
import com.torrivex.principalplus.responseObjects.LoginResponse;
import com.torrivex.principalplus.responseObjects.RegisterNewUserResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;

import javax.inject.Inject;

public class LoginViewModel extends ViewModel {

    /**
     * Null until field injection has run, so no method may be called before then.
     */
    @Inject
    LoginRepository repository;
    @Inject
    UserRepository userRepository;

    private LiveData<User> user;
    private LiveData<ServerResponse> status;

    @Inject
    public LoginViewModel() {
    }

    public void loginMobile(String username, String password, String deviceToken, NetworkResponse<LoginMobileResponse> callback) {
        repository.loginMobile(username, password, deviceToken, callback);
    }

    public void login(String username, String password, String deviceToken, NetworkResponse<LoginResponse> callback) {
        repository.login(username, password, deviceToken, callback);
    }

    public void registerNewUser(String username, String password, NetworkResponse<RegisterNewUserResponse> callback) {
        repository.registerNewUser(username, password, callback);
    }

    /**
     * Parameters are reordered on the way through: the repository takes the token first and the
     * Application second. The returned LiveData is stored in status, and a second call replaces
     * it.
     */
    public LiveData<ServerResponse> loginRefresh(Application context, String jwtToken) {
        status = repository.loginRefresh(jwtToken, context);
        return status;
    }

    /**
     * The type argument picks how the data argument is read by the repository; both are passed
     * through unchanged with the two passwords.
     */
    public void recoverPassword(String type, String data, String currentPassword, String newPassword, NetworkResponse<ServerResponse> callback) {
        repository.recoverPassword(type, data, currentPassword, newPassword, callback);
    }

    public void getTCs(NetworkResponse<String> response) {
        repository.getTCs(response);
    }

    public void register(RegisterActivity.RegistrationHolder data, NetworkResponse<LoginRepository.RegisterResponse> callback) {
        repository.register(data, callback);
    }

    /**
     * The payload is untyped here and forwarded as is, so whatever shape the repository expects is
     * not checked at this layer.
     */
    public void registerToken(Object data, NetworkResponse<LoginRepository.RegisterResponse> callback) {
        repository.registerToken(data, callback);
    }

    public void getPasswordRequirements(NetworkResponse<LoginRepository.PasswordHintResponse> callback) {
        repository.getPasswordRequirements(callback);
    }
}
