/*
 * Connects the OTP screen to LoginOTPRepository: it sends an entered code or asks for a new one.
 * Results come back through the caller's NetworkResponse callback, and the view model keeps no
 * state of its own.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.repositories.LoginOTPRepository;
import com.torrivex.principalplus.responseObjects.OTPResendResponse;
import com.torrivex.principalplus.responseObjects.OTPResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;

import javax.inject.Inject;

public class OTPViewModel extends ViewModel {

    @Inject
    LoginOTPRepository repository;

    @Inject
    public OTPViewModel() {
    }


    /**
     * Both arguments and the callback are passed through unchanged; this method does no checking
     * or formatting of its own.
     */
    public void sendOtp(String mobile, String otp, NetworkResponse<OTPResponse> responseObject) {
        repository.sendOTP(mobile, otp, responseObject);
    }

    public void resendOTP(String mobile, NetworkResponse<OTPResendResponse> responseObject) {
        repository.resendOTP(mobile, responseObject);
    }
}
