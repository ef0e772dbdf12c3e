package com.torrivex.principalplus.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.responseObjects.LoginMobileResponse;
import com.torrivex.principalplus.responseObjects.LoginResponse;
import com.torrivex.principalplus.responseObjects.OTPResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.testing.ServerTest;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import okhttp3.OkHttpClient;

/** The app's own repositories against the stand-in backend, reached through the server setting. */
@RunWith(RobolectricTestRunner.class)
public class StandInBackendTest extends ServerTest {

    /** Collects one NetworkResponse outcome, idling the main looper until it comes. */
    static final class Outcome<T> implements NetworkResponse<T> {
        volatile boolean done;
        volatile T value;
        volatile String[] errors;

        @Override public void progress(boolean loading) { }
        @Override public void success(T t) { value = t; done = true; }
        @Override public void failure(String... messages) { errors = messages == null ? new String[0] : messages; done = true; }

        static <T> Outcome<T> of(Consumer<NetworkResponse<T>> call) {
            Outcome<T> outcome = new Outcome<>();
            call.accept(outcome);
            idleUntil(() -> outcome.done);
            return outcome;
        }
    }

    @Test
    public void wrongOtpIsRefusedRightOneGivesTokenAndMeAnswersTheSeededUser() {
        Application app = RuntimeEnvironment.getApplication();
        OkHttpClient client = ApiClient.getClientWithAuth(app);
        LoginRepository login = new LoginRepository(client, app);
        LoginOTPRepository otp = new LoginOTPRepository(client, app);

        LoginMobileResponse mobile = Outcome.<LoginMobileResponse>of(cb -> login.loginMobile("ZA", "27", "0821234567", cb)).value;
        assertNotNull(mobile.getOtpId());
        String sent = server.lastOtp();
        String wrong = sent.equals("000000") ? "111111" : "000000";

        Outcome<OTPResponse> refused = Outcome.of(cb -> otp.sendOTP(mobile.getOtpId(), wrong, cb));
        assertNull(refused.value);
        assertNotNull(refused.errors);

        OTPResponse checked = Outcome.<OTPResponse>of(cb -> otp.sendOTP(mobile.getOtpId(), sent, cb)).value;
        assertEquals("101", checked.getUserId());
        Outcome.<LoginResponse>of(cb -> login.login("Secret123", checked.getUserId(), checked.getOtpId(), cb));
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(app);
        assertFalse(spm.getString("ACCESS_TOKEN").isEmpty());

        Outcome.<Void>of(cb -> new UserRepository(client, app).getUser(cb));
        User user = new Gson().fromJson(spm.getString("USER"), User.class);
        assertEquals("Thandi", user.getFirstName());
        assertNotEquals("", spm.getString("EXPIRES_AT"));
    }
}
