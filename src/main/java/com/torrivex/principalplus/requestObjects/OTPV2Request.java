package com.torrivex.principalplus.requestObjects;

/**
 * Body of the general OTP check: the id returned with the 202 reply and the code typed.
 */
public class OTPV2Request {

    private long id;
    private String otp;

    public OTPV2Request(long id, String otp) {
        this.id = id;
        this.otp = otp;
    }
}
