/*
 * Passes learner and OTP requests from the UI to ChildRepository and GeneralOTPRepository and
 * holds no state of its own. Every result reaches the caller only through the NetworkResponse it
 * supplies.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.GeneralOTPRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;

import javax.inject.Inject;

public class AddLearnerViewModel extends ViewModel {

    /**
     * Both repositories are injected into fields after construction, so neither is usable from the
     * constructor.
     */
    @Inject
    ChildRepository repository;

    @Inject
    GeneralOTPRepository otpRepository;

    @Inject
    public AddLearnerViewModel() {
    }

    public void addLearner(String firstName, String lastName, NetworkResponse<ServerResponse> serverResponse) {
        repository.addChild(firstName, lastName, serverResponse);
    }

    /**
     * connectTokenHolder is typed Object here and passed on unchanged, so the repository decides
     * which type it accepts.
     */
    public void connectToken(Object connectTokenHolder, NetworkResponse<ServerResponse> serverResponse) {
        repository.connectToken(connectTokenHolder, serverResponse);
    }

    public void sendOTPWithArrayResponse(long schoolId, String leaderName, NetworkResponse<ServerResponse> response) {
        otpRepository.sendOTP(schoolId, leaderName, response);
    }

    /**
     * Forwards to the same otpRepository.sendOTP call as sendOTPWithArrayResponse, with the same
     * arguments.
     */
    public void sendOTPWithObjectResponse(long schoolId, String leaderName, NetworkResponse<ServerResponse> response) {
        otpRepository.sendOTP(schoolId, leaderName, response);
    }

    /**
     * numberOfAttempts is a callback, and it receives the Integer result from the repository.
     */
    public void resendOTP(long schoolId, NetworkResponse<Integer> numberOfAttempts) {
        otpRepository.resendOTP(schoolId, numberOfAttempts);
    }
}
